/*
 * Checks where LockScreenService gets its list of notification packages. With the notify_package
 * table empty it falls back to a default list, and after a row is stored a fresh service uses the
 * stored rows alone.
 */
package com.galnonix.lockerdiy.db;

import android.content.ContentValues;
import android.content.Context;


import com.galnonix.lockerdiy.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockDatabaseTest {

	/**
	 * The service takes its notification packages from the database; with none stored it falls back to the
	 * installed apps and its defaults.
	 */
	@Test
	public void serviceLoadsStoredNotifyPackages() {
		Context context = RuntimeEnvironment.getApplication();
		// notifyPackages is static and shared, so each create replaces what the previous service
		// built.
		Robolectric.buildService(LockScreenService.class).create();
		assertTrue(LockScreenService.notifyPackages.contains("com.whatsapp"));

		ContentValues row = new ContentValues();
		row.put("package_name", "org.example.chat");
		// The row goes straight into the notify_package table through the same LockDatabase
		// singleton the service reads.
		LockDatabase.getInstance(context).getWritableDatabase().insert("notify_package", null, row);
		Robolectric.buildService(LockScreenService.class).create();
		// Once any row is stored, the default list is dropped completely rather than merged with
		// it.
		assertEquals(Arrays.asList("org.example.chat"), LockScreenService.notifyPackages);
	}
}
