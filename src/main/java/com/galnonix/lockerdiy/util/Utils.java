/*
 * Static helpers that style text and format a millisecond countdown through the count_days string.
 * They also test how far a time is from now, check network availability and find a lowercase
 * two-letter country code.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.galnonix.lockerdiy.R;

import java.util.Locale;

public class Utils {
	/**
	 * Applies a pixel size and a color to the whole text; an empty string comes back unstyled.
	 * With SPAN_INCLUSIVE_INCLUSIVE, text added at either end takes the style.
	 */
	public static CharSequence styledText(Context context, String text, float textSize, int color) {
		// text must not be null, since length() is called on it.
		int length = text.length();

		if (length > 0) {
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			stringBuilder.append(text);
			// The cast truncates, so a size of 14.9 becomes a 14-pixel span.
			stringBuilder.setSpan(new AbsoluteSizeSpan((int) textSize), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			stringBuilder.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			return stringBuilder;
		} else {
			return text;
		}
	}

	public static String twoDigits(int value) {
		// Pads to at least two digits: 7 gives "07", 123 stays "123", -5 gives "-5".
		return String.format("%02d", Integer.valueOf(value));
	}

	/**
	 * duration is in milliseconds; negative values become zero and partial seconds are dropped.
	 * Example: 90061500 ms is 90061 s, which splits into 1 day, 1 hour, 1 minute and 1 second,
	 * passed as "01" four times.
	 */
	public static String formatDuration(Context context, double duration) {
		if (duration < 0.0D) {
			duration = 0.0D;
		}

		StringBuilder string = new StringBuilder();

		int remainingDuration = (int) Math.floor(duration / 1000.0D);
		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;

		if (remainingDuration >= 86400) {
			days = remainingDuration / 86400;
			remainingDuration -= days * 86400;
		}

		if (remainingDuration >= 3600) {
			hours = remainingDuration / 3600;
			remainingDuration -= hours * 3600;
		}

		if (remainingDuration >= 60) {
			minutes = remainingDuration / 60;
			remainingDuration -= minutes * 60;
		}

		seconds = remainingDuration;

		string.append(context.getString(R.string.count_days, new Object[] { twoDigits(days),
				twoDigits(hours), twoDigits(minutes), twoDigits(seconds) }));

		return string.toString();
	}

	public static String removeWhitespace(String str) {
		// Removes every whitespace character, including inner ones, so "a b\n" becomes "ab".
		return str.replaceAll("\\s", "").trim();
	}

	public static boolean isOlderThanDay(long time) {
		// Uses absolute distance, so a time a day in the future also counts; a gap of exactly
		// 86400000 ms returns true.
		return Math.abs(time - System.currentTimeMillis()) >= 86400000L;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean available;
		try {
			// Any failure here, such as a missing service, reports no network.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService("connectivity");
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			available = (networkInfo != null && networkInfo.isAvailable());
		} catch (Exception e) {
			e.printStackTrace();
			available = false;
		}

		return available;
	}

	public static String getCountryCode(Context context) {
		String countryCode;
		try {
			// The SIM country wins when it is two letters. Otherwise the network country is used
			// unless the phone is CDMA. Anything else falls back to "us".
			TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
			String simCountryIso = tm.getSimCountryIso();
			if (simCountryIso != null && simCountryIso.length() == 2) {
				countryCode = simCountryIso.toLowerCase(Locale.US);
			} else {
				// network country is unreliable on CDMA phones
				if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
					String networkCountryIso = tm.getNetworkCountryIso();
					if (networkCountryIso != null && networkCountryIso.length() == 2) {
						countryCode = networkCountryIso.toLowerCase(Locale.US);
					} else {
						countryCode = "us";
					}
				} else {
					countryCode = "us";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			countryCode = "us";
		}

		if (TextUtils.isEmpty(countryCode)) {
			countryCode = "us";
			try {
				countryCode = context.getResources().getConfiguration().locale.getCountry();
			} catch (Exception ignored) {
				countryCode = "us";
			}
		}
		// Lowercases with the default locale and strips whitespace before returning.
		return removeWhitespace(countryCode.toLowerCase());
	}

	public static boolean isOlderThanHour(long time) {
		// Same distance test as isOlderThanDay with a one-hour threshold: a gap of exactly 3600000
		// ms returns true.
		return Math.abs(time - System.currentTimeMillis()) >= 3600000L;
	}
}
