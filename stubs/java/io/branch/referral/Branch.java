// Stand-in for the Branch deep-link SDK (io.branch.referral), whose servers resolve study links and
// which no machine here reaches. It reads the link's own query parameters instead, with only the
// members that the app calls.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static Branch instance;

    private boolean trackingDisabled;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    /**
     * The flag is only stored in this stub, whereas Branch itself then stops collecting and
     * sending user data.
     */
    public void disableTracking(boolean disableTracking) {
        trackingDisabled = disableTracking;
    }

    /**
     * Calls back on the main thread: with a link, its query parameters and no error; without
     * one, an error that says so.
     */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data == null) {
                callback.onInitFinished(null, new BranchError("No link opened the app."));
                return;
            }
            JSONObject params = new JSONObject();
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (JSONException e) {
                callback.onInitFinished(null, new BranchError(e.getMessage()));
                return;
            }
            callback.onInitFinished(params, null);
        });
        return true;
    }
}
