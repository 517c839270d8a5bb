/*
 * Robolectric tests for the unlock sound chooser and the vibrate switch, checked through the
 * preference keys they write. Before each test, a ContentProvider over an in-memory SQLite table
 * is registered under MediaStore.AUTHORITY and given three audio rows. ShadowMediaPlayer is told
 * which files open, and AsyncTask work runs inline. The tests tap the sound row, pick from its
 * choice dialog or the ringtone list it opens, press dialog buttons and assert on the stored ring
 * choice, ringtone id, summary and the summary view.
 */
package com.galnonix.lockerdiy.activity;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.ztui.materialdesign.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unlock sound and vibrate: the choices write what LockScreenManager and the unlock views read.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingsFragmentTest {

    /** The device's media store for internal audio, as far as the ringtone list queries it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database created in onCreate, so each registered provider starts with an empty
         * table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match MediaStore's _id, _data, title and is_notification constants, so
            // queries using those constants resolve here.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, is_notification INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored; every query reads the audio table, passing projection,
            // selection, arguments and order straight through with no grouping.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new rowid, or -1 on failure; addAudio parses it
            // back off the returned uri.
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type, and delete and update below change no rows and report 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    long beepId;
    long chimeId;

    @Before
    public void addRingtones() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Runs AsyncTask work synchronously on the calling thread, so the ringtone list is loaded
        // by the time the main looper goes idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every sound file opens, so RingtoneManager gives each row a ringtone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // In an empty table INTEGER PRIMARY KEY ids start at 1, so these get ids 1, 2 and 3.
        // Ring_Classic has is_notification 0 and never appears in the list; the others show as
        // Beep and Chime, without the file extension.
        beepId = addAudio("Beep.ogg", 1);
        addAudio("Ring_Classic.ogg", 0);
        chimeId = addAudio("Chime.ogg", 1);
    }

    static long addAudio(String file, int notification) {
        ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, "/system/media/audio/notifications/" + file);
        values.put(MediaStore.Audio.Media.TITLE, file);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
        return ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values));
    }

    /** Taps the sound row and returns the choice dialog shown once the list is loaded. */
    static AlertDialog openSoundChoices(PersonSettingsFragment person) {
        person.findViewById(R.id.unlock_sound_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog must be gone before the choice dialog is read, so the list finished
        // loading.
        assertFalse(person.loadingDialog.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static AlertDialog choose(AlertDialog dialog, int row) {
        // Passes the row as both position and id; no item view is needed for the click listener.
        dialog.getListView().performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either button dismisses the ringtone list.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void soundChoicesAndVibrateWriteWhatTheLockScreenReads() {
        SettingsFragment settings = SettingsFragmentTest.openSettings();
        SettingsFragmentTest.click(settings, PersonSettingsFragment.class.getName());
        PersonSettingsFragment person = SettingsFragmentTest.follow(settings, PersonSettingsFragment.class);
        Preferences prefs = new Preferences(person);
        TextView summary = (TextView) person.findViewById(R.id.unlock_sound_summary);
        assertEquals(person.getString(R.string.show_sound_default_summary_none), summary.getText().toString());

        // Row 1 stores UNLOCK_RING as the string "1" and the default-sound summary in both the
        // preference and the visible summary.
        choose(openSoundChoices(person), 1);
        assertEquals("1", prefs.getString("UNLOCK_RING", "0"));
        assertEquals(person.getString(R.string.show_sound_default_summary_default), prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY", ""));
        assertEquals(person.getString(R.string.show_sound_default_summary_default), summary.getText().toString());

        // Row 2 opens a second dialog listing the notification ringtones.
        AlertDialog list = choose(openSoundChoices(person), 2);
        assertArrayEquals(new String[]{"Beep", "Chime"}, person.ringtoneNames);
        // Index 1 of ["Beep", "Chime"] is Chime; its row id, not the list index, is what gets
        // saved on OK.
        choose(list, 1);
        press(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", prefs.getString("UNLOCK_RING", "0"));
        assertEquals(chimeId, prefs.getInt("SYSTEM_RING_DEFAULT", 0));
        assertEquals("Chime", prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY", ""));
        assertEquals("Chime", summary.getText().toString());

        // Row 0 writes "0" and the none summary; it is read with a default of "1" so a missing
        // write would fail.
        choose(openSoundChoices(person), 0);
        assertEquals("0", prefs.getString("UNLOCK_RING", "1"));
        assertEquals(person.getString(R.string.show_sound_default_summary_none), prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY", ""));

        SwitchButton vibrate = (SwitchButton) person.findViewById(R.id.vibrate_feedback);
        // Off at first because VIBRATE_FEEDBACK is unset; each click toggles it and writes the new
        // value at once.
        assertFalse(vibrate.isChecked());
        vibrate.performClick();
        assertTrue(prefs.getBoolean("VIBRATE_FEEDBACK", false));
        vibrate.performClick();
        assertFalse(prefs.getBoolean("VIBRATE_FEEDBACK", true));
    }

    @Test
    public void ringtoneListSkipsUnplayableRowsOpensOnTheSavedOneAndCancelKeepsIt() {
        // A notification sound that does not open is left out of the list.
        String broken = "/system/media/audio/notifications/Broken.ogg";
        // Gets id 4 and is flagged as a notification, so only the media-info check below keeps it
        // out.
        addAudio("Broken.ogg", 1);
        // A null MediaInfo for this path makes the file fail to open; every other path still
        // opens.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(DataSource.toDataSource(broken)) ? null : new ShadowMediaPlayer.MediaInfo());
        Preferences prefs = new Preferences(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.putString("UNLOCK_RING", "2");
        // Narrowed to int because the ringtone id is stored with putInt.
        prefs.putInt("SYSTEM_RING_DEFAULT", (int) chimeId);
        prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", "Chime");
        PersonSettingsFragment person = Robolectric.buildActivity(PersonSettingsFragment.class).setup().get();
        AlertDialog choices = openSoundChoices(person);
        // The choice dialog opens checked on the stored UNLOCK_RING, row 2.
        assertEquals(2, choices.getListView().getCheckedItemPosition());
        assertArrayEquals(new String[]{"Beep", "Chime"}, person.ringtoneNames);
        // Confirming without a tap keeps the saved ringtone.
        AlertDialog list = choose(choices, 2);
        // The list opens on Chime, found through the stored SYSTEM_RING_DEFAULT id, so OK without
        // a tap saves the same id.
        assertEquals(1, list.getListView().getCheckedItemPosition());
        press(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(chimeId, prefs.getInt("SYSTEM_RING_DEFAULT", 0));
        // A tap then cancel saves nothing and puts the summary back.
        list = choose(openSoundChoices(person), 2);
        choose(list, 0);
        // Cancel after picking Beep writes nothing and restores the stored summary text on screen.
        press(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(chimeId, prefs.getInt("SYSTEM_RING_DEFAULT", 0));
        assertEquals("Chime", prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY", ""));
        assertEquals("Chime", ((TextView) person.findViewById(R.id.unlock_sound_summary)).getText().toString());
    }
}
