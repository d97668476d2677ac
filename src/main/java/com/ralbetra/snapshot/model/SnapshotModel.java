/*
 * Read-only tree describing a snapshot configuration: redirect URLs, data-collection switches, a
 * reward text, input-URL flags, display settings, thresholds and storage settings. The nested
 * classes are non-static inner classes, each Serializable, and most expose only getters, so their
 * values arrive reflectively; Redirects alone adds setters for two of its URLs. Two getters derive
 * values instead of returning a field as is: the uninstall-notification day count and the list of
 * general fields.
 */
package com.ralbetra.snapshot.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SnapshotModel implements Serializable {

    private Redirects redirects;
    private SnapshotData data;
    private String reward;
    private InputUrlModel inputUrl;
    private DisplayModel display;
    private Thresholds thresholds;
    private Storage storage;

    public SnapshotData getData() {
        return data;
    }

    public DisplayModel getDisplay() {
        return display;
    }

    public InputUrlModel getInputUrl() {
        return inputUrl;
    }

    public Redirects getRedirects() {
        return redirects;
    }

    public String getReward() {
        return reward;
    }

    public Storage getStorage() {
        return storage;
    }

    public Thresholds getThresholds() {
        return thresholds;
    }

    /**
     * Redirect targets; the two URL setters let callers replace loaded values.
     */
    public class Redirects implements Serializable {

        private int uninstallNotificationDays;
        private String uninstallUrl;
        private String notEnoughDataUrl;

        public String getNotEnoughDataUrl() {
            return notEnoughDataUrl;
        }

        public int getUninstallNotificationDays() {
            // Zero means unset and maps to 2, so an absent value gives 2 days while a stored 5
            // returns 5; zero itself is never returned.
            return uninstallNotificationDays == 0 ? 2 : uninstallNotificationDays;
        }

        public String getUninstallUrl() {
            return uninstallUrl;
        }

        public void setNotEnoughDataUrl(String notEnoughDataUrl) {
            this.notEnoughDataUrl = notEnoughDataUrl;
        }

        public void setUninstallUrl(String uninstallUrl) {
            this.uninstallUrl = uninstallUrl;
        }
    }

    public class Thresholds implements Serializable {

        private int minApps;

        public int getMinApps() {
            return minApps;
        }
    }

    /**
     * Four storage strings with getters only; each stays null unless filled reflectively.
     */
    public class Storage implements Serializable {

        private String headerValue;
        private String headerTarget;
        private String deliveryType;
        private String format;

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getFormat() {
            return format;
        }

        public String getHeaderTarget() {
            return headerTarget;
        }

        public String getHeaderValue() {
            return headerValue;
        }
    }

    public class SnapshotData implements Serializable {

        private double appUsageDays;
        private double[] appUsageSummaryDays;
        private String[] appUsageSummaryDaysAggregation;
        private boolean appInstalls;
        private General general;

        public double getAppUsageDays() {
            return appUsageDays;
        }

        public double[] getAppUsageSummaryDays() {
            return appUsageSummaryDays;
        }

        public String[] getAppUsageSummaryDaysAggregation() {
            return appUsageSummaryDaysAggregation;
        }

        public General getGeneral() {
            return general;
        }

        public boolean isAppInstalls() {
            return appInstalls;
        }
    }

    /**
     * Five on/off switches, read only through getGeneralList.
     */
    public class General implements Serializable {

        private boolean os;
        private boolean model;
        private boolean carrier;
        private boolean adId;
        private boolean dId;

        /**
         * Builds a new list on each call from the five flags in the fixed order os, model,
         * carrier, adId, dId; e.g. os and carrier true give ["os", "carrier"], and all false give
         * an empty list, never null.
         */
        public List<String> getGeneralList() {
            List<String> generalList = new ArrayList<>();
            if(os)
                generalList.add("os");
            if(model)
                generalList.add("model");
            if(carrier)
                generalList.add("carrier");
            if(adId)
                generalList.add("adId");
            if(dId)
                generalList.add("dId");
            return generalList;
        }
    }
}
