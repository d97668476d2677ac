/*
 * Holds the Context passed in when the component is built, so the providers can reach it.
 */
package com.ralbetra.snapshot.injection;

import android.content.Context;

public class ContextModule {
    private Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    /**
     * Package-private, so it is read only through ContextFactory in this package.
     */
    Context getContext() {
        return context;
    }
}
