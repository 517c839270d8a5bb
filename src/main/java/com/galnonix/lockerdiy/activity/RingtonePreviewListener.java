/*
 * Plays a ringtone when a row in the list dialog is tapped and records that row's index and id for
 * RingtoneConfirmListener to commit.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

class RingtonePreviewListener implements DialogInterface.OnClickListener {
    final PersonSettingsFragment fragment;
    final Context context;

    RingtonePreviewListener(PersonSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            this.fragment.selectedRingtoneIndex = which;
            // The id comes from ringtoneIds keyed by the row's name; a name missing from the map
            // gives null, so nothing plays and no id is recorded.
            Integer id = (Integer) this.fragment.ringtoneIds.get(this.fragment.ringtoneNames[which]);
            if (id != null) {
                this.fragment.selectedRingtoneId = id;
                Uri ringtoneUri = Uri.parse("content://media/internal/audio/media/" + id);
                Ringtone ringtone = RingtoneManager.getRingtone(this.context, ringtoneUri);
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
        }
    }
}
