/*
 * Asks AccountManager for accounts of the com.google type and returns the first in the order
 * given, without choosing among several.
 */
package com.galnonix.lockerdiy.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {

	/**
	 * The first Google account on the device, or null when there is none.
	 */
	public static Account getGoogleAccount(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0] : null;
	}
}
