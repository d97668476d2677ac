/*
 * Read-only display settings: two boolean switches, a nested CertificationsModel and three text
 * fields. With no setters or constructors, every field keeps its Java default (false or null)
 * unless filled reflectively, and the getters return the stored references directly.
 */
package com.ralbetra.snapshot.model;

import java.io.Serializable;

public class DisplayModel implements Serializable {

    private boolean introScreen;
    private boolean skipPermissions;
    private CertificationsModel certifications;
    private String terms;
    private String termsHtml;
    private String useOfData;

    public CertificationsModel getCertifications() {
        return certifications;
    }

    public String getTerms() {
        return terms;
    }

    public String getTermsHtml() {
        return termsHtml;
    }

    public String getUseOfData() {
        return useOfData;
    }

    public boolean isIntroScreen() {
        return introScreen;
    }

    public boolean isSkipPermissions() {
        return skipPermissions;
    }
}
