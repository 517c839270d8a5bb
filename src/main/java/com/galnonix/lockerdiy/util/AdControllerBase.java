/*
 * Base ad controller whose load, setDialog, attachView and release do nothing unless a subclass
 * overrides them.
 */
package com.galnonix.lockerdiy.util;

import android.app.Dialog;
import android.view.View;

public class AdControllerBase {
	public void load() {
	}

	public void setDialog(Dialog dialog) {
	}

	public void attachView(View view) {
	}

	public void release() {
	}
}
