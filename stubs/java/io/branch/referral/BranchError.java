// Stand-in for the Branch SDK's error type: a message, as the app reads it.
package io.branch.referral;

public class BranchError {

    /**
     * Unlike Branch's own error type, this one carries no error code.
     */
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
