/*
 * Read-only holder for two string arrays, null unless filled reflectively, since nothing here
 * assigns them.
 */
package com.ralbetra.snapshot.model;

import java.io.Serializable;

public class CertificationsModel implements Serializable {

    private String[] positive;
    private String[] negative;

    public String[] getNegative() {
        return negative;
    }

    public String[] getPositive() {
        return positive;
    }
}
