/*
 * Keeps one LockController for the process, created with the context of the first getInstance
 * call.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;

public class LockController {
    private static LockController instance;
    private Context context;
    private Preferences listener;

    private LockController(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls still build a single instance; later context
     * arguments are ignored.
     */
    public static synchronized LockController getInstance(Context context) {
        if (instance == null) {
            instance = new LockController(context);
        }
        return instance;
    }

    public void release() {

    }

    public void resume() {

    }

    public void pause() {
    }

    public void setListener(Preferences pref) {
    }

    public void reset() {

    }
}
