/*
 * The unlock-sound row opens a chain of dialogs built here with listener classes.
 * showUnlockSoundDialog offers the three kinds of sound. showRingtoneListDialog lists the
 * notification ringtones that loadRingtones gathered into ringtoneNames and ringtoneIds. The
 * selected fields carry the current choice for the preview, confirm and cancel listeners.
 * soundSummary both labels the row and picks the ringtone the list opens on.
 */
package com.galnonix.lockerdiy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.ztui.materialdesign.SwitchButton;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Unlock sound (none, default or a notification ringtone) and vibrate-on-touch settings, saved in
 * the default preferences file that the lock screen reads.
 */
public class PersonSettingsFragment extends TitlebarActivity {
    Preferences preferences;
    /**
     * Built in onCreate with the loading message and not shown by this class itself.
     */
    Dialog loadingDialog;
    TextView soundSummaryView;
    String soundSummary;
    // Ringtone titles and their internal media ids, filled by loadRingtones.
    String[] ringtoneNames;
    /**
     * Keyed by ringtone title; filled in place by LockerUtils.loadNotificationRingtones.
     */
    HashMap<String, Integer> ringtoneIds = new HashMap<String, Integer>();
    /**
     * Working selection of the open ringtone list, seeded by showRingtoneListDialog before the
     * list appears.
     */
    String selectedRingtoneName;
    int selectedRingtoneIndex;
    int selectedRingtoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_settings);
        preferences = new Preferences(this);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        loadingDialog = progressDialog;
        // UNLOCK_RING defaults to "0", so an unsaved summary is the no-sound one.
        soundSummary = preferences.getString("SYSTEM_RING_DEFAULT_SUMMARY", getString(R.string.show_sound_default_summary_none));
        soundSummaryView = (TextView) findViewById(R.id.unlock_sound_summary);
        soundSummaryView.setText(soundSummary);
        // A tap on the whole sound row goes to SyncClickListener, not to a dialog directly.
        findViewById(R.id.unlock_sound_layout).setOnClickListener(new SyncClickListener(this));
        SwitchButton vibrate = (SwitchButton) findViewById(R.id.vibrate_feedback);
        // Vibration stays off until VIBRATE_FEEDBACK is saved as true.
        vibrate.setChecked(preferences.getBoolean("VIBRATE_FEEDBACK", false));
        vibrate.setOnCheckedChangeListener(new VibrateSwitchListener(this));
    }

    /**
     * Runs on a worker thread.
     */
    void loadRingtones() {
        // Returns the titles and fills the id map. Until it finishes, ringtoneNames is null and
        // showRingtoneListDialog does nothing.
        ringtoneNames = LockerUtils.loadNotificationRingtones(this, ringtoneIds);
    }

    /**
     * None, default or a ringtone from the list; the current UNLOCK_RING is checked.
     */
    void showUnlockSoundDialog(Context context) {
        String[] choices = context.getResources().getStringArray(R.array.unlock_sound_choices);
        // UNLOCK_RING is stored as a string and parsed as the checked position; for example "1"
        // checks the second choice.
        int checked = Integer.parseInt(preferences.getString("UNLOCK_RING", "0"));
        new AlertDialog.Builder(context)
                .setTitle(R.string.unlock_sound)
                .setSingleChoiceItems(choices, checked, new RingtoneChoiceListener(this, context))
                .setNegativeButton(R.string.btn_cancel, new DialogDismissListener(this))
                .show();
    }

    /**
     * Opens on the saved ringtone, else on the first one, and seeds the selection with it so that
     * confirming without a tap saves what is checked.
     */
    void showRingtoneListDialog(Context context) {
        // With no ringtones loaded or found, the list is not opened at all.
        if (ringtoneNames == null || ringtoneNames.length == 0) {
            return;
        }
        // indexOf gives -1 when the summary is not a ringtone title, for example the no-sound
        // summary, and Math.max turns that into 0, the first ringtone.
        selectedRingtoneIndex = Math.max(0, Arrays.asList(ringtoneNames).indexOf(soundSummary));
        Integer id = ringtoneIds.get(ringtoneNames[selectedRingtoneIndex]);
        // A title with no entry in the map seeds id 0.
        selectedRingtoneId = id != null ? id : 0;
        new AlertDialog.Builder(context)
                .setTitle(R.string.unlock_sound_ringtone)
                .setSingleChoiceItems(ringtoneNames, selectedRingtoneIndex, new RingtonePreviewListener(this, context))
                .setPositiveButton(android.R.string.ok, new RingtoneConfirmListener(this))
                .setNegativeButton(R.string.btn_cancel, new RingtoneCancelListener(this))
                .show();
    }
}
