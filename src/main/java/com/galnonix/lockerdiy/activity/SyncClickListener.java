/*
 * Starts a fresh DataLoadTask for the fragment on every click, since an AsyncTask instance can be
 * executed only once.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;

class SyncClickListener implements View.OnClickListener {
    final PersonSettingsFragment fragment;

    SyncClickListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new DataLoadTask(this.fragment).execute();
    }
}
