/*
 * Shows a lock-screen plugin made of a clock, a date line, a battery row and two text lines, all
 * sized, coloured and aligned from stored preferences. onFinishInflate looks up the child views
 * and the battery layout params. refresh, applyStyle and showHelloText all use those fields, so
 * they must not run before inflation finishes. refresh runs each time the view is attached to a
 * window and rereads every preference. It then passes the stored style to applyStyle. setScale and
 * setShowOnlyText only store values, which take effect at the next refresh.
 */
package com.galnonix.lockerdiy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Utils;

public class LockPluginCalendarView extends RelativeLayout {

	private DigitalClock clockView;
	private TextView dateView;
	private LockPluginBatteryView batteryView;
	private TextView timeDisplayView;
	private float timeSize;
	private float dateSize;
	private int calendarColor;
	private int style;
	private LinearLayout batteryLayout;
	private LayoutParams batteryLayoutParams;
	TextView calendarTextView;
	TextView helloTextView;

	/**
	 * Multiplies every text size computed in refresh and showHelloText; the default of 1 leaves
	 * the preference sizes as stored.
	 */
	float scale = 1f;
	/**
	 * Works together with the PLUGIN_ONLY_TEXT preference: the custom text is shown only when both
	 * are true.
	 */
	private boolean showOnlyText = true;
	/**
	 * Bound to the thread that constructs the view; showHelloText uses it to schedule the delayed
	 * reset.
	 */
	private final Handler handler = new Handler();
	Context context;
	PrefsStore prefs;
	AppDisplayConfig displayInfo;

	public LockPluginCalendarView(Context context) {
		this(context, null);
	}

	public LockPluginCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context.getApplicationContext();
		prefs = new PrefsStore(this.context);
		displayInfo = AppDisplayConfig.getInstance();
	}

	public void refresh() {
		// INVISIBLE rather than GONE, so the hidden text still reserves its space and the other
		// children do not shift.
		if (prefs.getBoolean("PLUGIN_ONLY_TEXT", true) && showOnlyText) {
			calendarTextView.setVisibility(View.VISIBLE);
		} else {
			calendarTextView.setVisibility(View.INVISIBLE);
		}

		// Both text lines are held to 80% of the screen width, e.g. 1080 px gives 864 px, so long
		// text wraps instead of spanning the screen.
		calendarTextView.setWidth((int) (displayInfo.screenWidth * 0.8f));
		helloTextView.setWidth((int) (displayInfo.screenWidth * 0.8f));
		// Size is the stored value × density × 0.3 × scale; with the default 61, density 2 and
		// scale 1 that is 61 × 2 × 0.3 = 36.6.
		calendarTextView.setText(Utils.styledText(
						context,
						prefs.getString("PLUGIN_ONLY_TEXT_TEXT",
								context.getString(R.string.plugin_only_text)),
						prefs.getFloat("PLUGIN_ONLY_TEXT_SIZE_ONE", 61.0f)
								* displayInfo.density * 0.3f * scale,
						prefs.getInt("PLUGIN_ONLY_TEXT_COLOR",
								context.getResources().getColor(
										R.color.plugin_only_text_color))));

		// Raw sizes before per-view factors: the clock gets time × 1.2 (default 66 → 79.2), the
		// date and battery get date × 0.35 (default 44 → 15.4).
		timeSize = prefs.getFloat("PLUGIN_CALENDAR_TIME_SIZE_ONE", 66.0f) * scale;
		dateSize = prefs.getFloat("PLUGIN_CALENDAR_DATE_SIZE_ONE", 44.0f) * scale;
		calendarColor = prefs
				.getInt("PLUGIN_CALENDAR_COLOR", context.getResources()
						.getColor(R.color.plugin_calendar_color));

		style = prefs.getInt("PLUGIN_STYLE", 1);

		clockView.refreshDisplay(calendarColor, timeSize*1.2f);

		// TextView.setTextSize(float) takes scaled pixels, so 15.4 here means 15.4 sp.
		dateView.setTextSize(dateSize*0.35f);
		batteryView.setTextsize(dateSize*0.35f);
		batteryView.setTextColor(calendarColor);
		batteryView.setImagesize(dateSize*0.35f);

		dateView.setText(LockerUtils.getDateString(context));
		dateView.setTextColor(calendarColor);

		// Alignment is applied last, after every size and colour has been set.
		applyStyle(style);
	}

	/**
	 * Style 0 aligns left, 1 centres and 2 aligns right. The alignment rules of an earlier call are
	 * dropped first. Any other value leaves the gravity untouched.
	 */
	@SuppressLint("RtlHardcoded")
	public void applyStyle(int style) {
		for (int rule : new int[] { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_RIGHT }) {
			batteryLayoutParams.addRule(rule, 0);
			((RelativeLayout.LayoutParams) calendarTextView.getLayoutParams()).addRule(rule, 0);
			((RelativeLayout.LayoutParams) helloTextView.getLayoutParams()).addRule(rule, 0);
		}
		switch (style) {
		case 0:
			// For parent-alignment rules RelativeLayout only checks that the value is non-zero, so
			// passing a view id here has the same effect as TRUE.
			batteryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					R.id.battery_linearLayout);
			((RelativeLayout.LayoutParams) calendarTextView.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							R.id.plugin_calendar_text);
			((RelativeLayout.LayoutParams) helloTextView.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.plugin_hello_text);

			// Only the foreground time text changes gravity; the clock and date views keep
			// whatever gravity the layout gives them.
			timeDisplayView.setGravity(Gravity.LEFT);

			calendarTextView.setGravity(Gravity.LEFT);
			helloTextView.setGravity(Gravity.LEFT);
			break;
		case 1:
			batteryLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					R.id.battery_linearLayout);
			((RelativeLayout.LayoutParams) calendarTextView.getLayoutParams())
					.addRule(RelativeLayout.CENTER_HORIZONTAL,
							R.id.plugin_calendar_text);
			((RelativeLayout.LayoutParams) helloTextView.getLayoutParams())
					.addRule(RelativeLayout.CENTER_HORIZONTAL,
							R.id.plugin_hello_text);

			timeDisplayView.setGravity(Gravity.CENTER);

			calendarTextView.setGravity(Gravity.CENTER);
			helloTextView.setGravity(Gravity.CENTER);
			break;
		case 2:
			batteryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					R.id.battery_linearLayout);
			((RelativeLayout.LayoutParams) calendarTextView.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							R.id.plugin_calendar_text);
			((RelativeLayout.LayoutParams) helloTextView.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.plugin_hello_text);

			timeDisplayView.setGravity(Gravity.RIGHT);

			calendarTextView.setGravity(Gravity.RIGHT);
			helloTextView.setGravity(Gravity.RIGHT);
			break;
		}
	}

	public void setShowOnlyText(boolean show) {
		this.showOnlyText = show;
	}

	/**
	 * hello is a string resource id. The text takes its size and colour from the same preferences
	 * as the custom text in refresh. Each call queues its own ResetTextTask, and earlier ones are
	 * not removed.
	 */
	public void showHelloText(int hello) {
		calendarTextView.setVisibility(View.INVISIBLE);
		helloTextView.setVisibility(View.VISIBLE);
		helloTextView.setText(Utils.styledText(
				context,
				context.getString(hello),
				prefs.getFloat("PLUGIN_ONLY_TEXT_SIZE_ONE", 61.0f)
						* displayInfo.density * 0.3f * scale, prefs.getInt(
						"PLUGIN_ONLY_TEXT_COLOR", context
								.getResources().getColor(
										R.color.plugin_only_text_color))));
		// 5000 ms, so the reset task runs about five seconds after the hello text appears.
		handler.postDelayed(new ResetTextTask(this), 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Refreshing on attach picks up preference changes made while the view was detached.
		refresh();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		clockView = (DigitalClock) findViewById(R.id.plugin_calendar_time);
		dateView = (TextView) findViewById(R.id.plugin_calendar_date);
		batteryView = (LockPluginBatteryView) findViewById(R.id.battery);
		batteryLayout = (LinearLayout) findViewById(R.id.battery_linearLayout);
		timeDisplayView = (TextView) findViewById(R.id.timeDisplayForeground);
		calendarTextView = (TextView) findViewById(R.id.plugin_calendar_text);
		helloTextView = (TextView) findViewById(R.id.plugin_hello_text);

		// This is the live params object of the battery layout, so applyStyle's rule changes act
		// on it directly.
		batteryLayoutParams = (LayoutParams) batteryLayout.getLayoutParams();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

}
