/*
 * Shows the fragment's loading dialog, fills its ringtone list on a worker thread when the list is
 * empty, then on the UI thread dismisses the dialog and opens the unlock sound dialog.
 * doInBackground and onPostExecute only forward to loadData and finishLoading.
 */
package com.galnonix.lockerdiy.activity;

import android.os.AsyncTask;

class DataLoadTask extends AsyncTask<Void, Void, Void> {
    final PersonSettingsFragment fragment;

    DataLoadTask(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    // Loads the ringtone list only if it has not been loaded yet.
    protected Void loadData(Void... voids) {
        // A null array and a zero-length array both count as not loaded, so an empty result is
        // loaded again on the next run.
        if (this.fragment.ringtoneNames == null || (this.fragment.ringtoneNames != null && this.fragment.ringtoneNames.length <= 0)) {
            this.fragment.loadRingtones();
        }
        return null;
    }

    protected void finishLoading(Void aVoid) {
        super.onPostExecute(aVoid);
        this.fragment.loadingDialog.dismiss();
        this.fragment.showUnlockSoundDialog(this.fragment);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.loadingDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoading(result);
    }
}
