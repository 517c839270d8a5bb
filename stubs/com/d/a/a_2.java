// Stand-in for the analytics SDK's session hooks: records nothing.
package com.d.a;

import android.content.Context;

public class a_2 {
	/** Pause hook. */
	public static void a(Context context) {
	}

	/** Resume hook. */
	public static void b(Context context) {
	}
}
