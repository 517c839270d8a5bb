/*
 * Builds lock-screen message rows from three content providers: the call log for the newest unseen
 * missed call, the SMS inbox for the newest message, and the contacts' phone lookup to turn either
 * number into a display name. Both public methods sort newest first, read only the first row and
 * close their cursor in finally, whatever happens. getContactName is shared by both and falls back
 * to the number, so a title is never empty while a number exists.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.galnonix.lockerdiy.lockscreen.MessageInfo;

/**
 * Reads the newest missed call from the call log and the newest received SMS from the SMS
 * provider as lock-screen message rows. Read failures are swallowed.
 */
public class MessageQuery {

	/**
	 * The newest missed call not yet seen, or null if there is none. The row dials back: action
	 * "com.android.phone", body the number, title the contact name where the contacts have one,
	 * else the number.
	 */
	public static MessageInfo getLatestMissedCall(Context context) {
		// Declared outside the try so finally can close it even when the query or a column read
		// throws.
		Cursor cursor = null;
		try {
			// TYPE and NEW are bound as arguments, and DATE DESC puts the latest missed call still
			// flagged new first, so a call the user has already seen is skipped.
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE},
					CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
					new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"},
					CallLog.Calls.DATE + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				MessageInfo info = new MessageInfo();
				info.body = cursor.getString(1);
				info.title = getContactName(context, info.body);
				info.timestamp = cursor.getLong(2);
				// The key joins the action and the row _id, e.g. call row 57 gives
				// com.android.phone-57, so a call and an SMS never share a key.
				info.key = "com.android.phone-" + cursor.getLong(0);
				info.action = "com.android.phone";
				return info;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The newest received SMS. Never null: with no SMS, or none readable, the fields stay null.
	 * The title is the sender's contact name where the contacts have one, else the number.
	 */
	public static MessageInfo getLatestSms(Context context) {
		MessageInfo info = new MessageInfo();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[]{"_id", "address", "body", "date"}, null, null, "date DESC");
			if (cursor != null && cursor.moveToFirst()) {
				info.title = getContactName(context, cursor.getString(1));
				info.body = cursor.getString(2);
				info.timestamp = cursor.getLong(3);
				info.key = "com.android.mms-" + cursor.getLong(0);
				info.action = "com.android.mms";
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * The contacts' display name for a number, or the number itself when there is none.
	 */
	private static String getContactName(Context context, String number) {
		// A null or empty number returns as is, without a lookup.
		if (TextUtils.isEmpty(number)) {
			return number;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			// A contact whose display name is empty counts as no contact, so the number is used.
			if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return number;
	}
}
