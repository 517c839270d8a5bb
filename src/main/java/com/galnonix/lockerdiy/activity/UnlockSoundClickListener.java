package com.galnonix.lockerdiy.activity;

import android.view.View;

class UnlockSoundClickListener implements View.OnClickListener {
    final PersonSettingsFragment fragment;

    UnlockSoundClickListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A new task is created for each click because an AsyncTask instance can run only once.
        new RingtoneLoadTask(this.fragment).execute();
    }
}
