/*
 * A horizontally paging lock-screen container that lays its children side by side, each one screen
 * wide, and lets the user drag or fling between them. When the pattern-picture child is added it
 * becomes screen 0 and the slide child becomes screen 1. Touches pass first through
 * onInterceptTouchEvent, which uses touchState to decide whether to take a horizontal gesture.
 * onTouchEvent then drags the scroll offset, reports a 0..1 progress to the ProgressListener, and
 * on release calls scrollToScreen, whose Scroller animation computeScroll advances frame by frame.
 * The view also hosts the top ViewPager of plugin pages with dot indicators, a message workspace,
 * and backup-password and security-question panels that broadcast an unlock on success.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.lockscreen.DragViewLayout;
import com.galnonix.lockerdiy.lockscreen.MessageInfo;
import com.galnonix.lockerdiy.lockscreen.ViewListPagerAdapter;
import com.galnonix.lockerdiy.activity.PasswordSettingActivity;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.receiver.BatteryState;
import com.galnonix.lockerdiy.util.AccountUtils;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Utils;
import com.galnonix.lockerdiy.util.Preferences;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FixedWidthScrollView extends ViewGroup implements
		TextWatcher, View.OnClickListener,
		TextView.OnEditorActionListener {

	private Scroller scroller = null;
	private VelocityTracker velocityTracker = null;
	/**
	 * True until onMeasure has placed the scroll at currentScreen once in portrait.
	 */
	private boolean firstLayout = true;
	/**
	 * Index of the child currently shown; it starts at 1, so the first layout opens on the second
	 * child, which is the slide screen when the pattern child precedes it.
	 */
	private int currentScreen = 1;
	/**
	 * Target screen of a running scroll animation, or -1 when none is pending; computeScroll
	 * commits it once the Scroller finishes.
	 */
	private int pendingScreen = -1;
	private int touchSlop;
	/**
	 * 1 while a horizontal drag or fling is in progress, 0 otherwise; the intercept and touch
	 * handlers share it.
	 */
	private int touchState = 0;
	private int maxFlingVelocity;
	/**
	 * Last x position seen, used to compute drag deltas between events.
	 */
	private float lastTouchX;
	private ArrayList pageViews = new ArrayList<>();
	/**
	 * Number of plugin pages added to pageViews, which also sets how many dots are drawn.
	 */
	private int pluginCount;
	private SlideUnlockView slideUnlockView;
	private ViewPager viewPager;
	private RecyclingImageView selectedDot;
	private LinearLayout numberLayout;
	private TimeUpdateReceiver timeReceiver;
	private MessageWorkSpace messageWorkspace;
	private CameraImageView cameraShortcut;
	private ViewListPagerAdapter pagerAdapter;
	private AppDisplayConfig screenMetrics;
	private ProgressListener callbackListener;
	public final Interpolator interpolator;
	private LinearLayout securityLayout;
	private LinearLayout passwordLayout;
	private EditText securityEntry;
	private EditText passwordEntry;
	private Animation translateAnim;
	private PrefsStore settingsStore;
	LockPluginCalendarView calendarView;
	private LayoutInflater layoutInflater;
	private TextView securityNotice;
	private TextView questionText;
	private TextView passwordNotice;
	private TextView googleText;
	private TextView forgetButton;
	private TextView enterPasscode;
	private Preferences securityPrefs;
	private LockPluginBatteryView batteryView;

	private View ppictureChild;
	private View slideChild;
	private String unlockPackageName;
	private boolean backupEnabled;
	/**
	 * Reset to 0 whenever the entry panels are hidden.
	 */
	int inputState;
	private int unlockStyle;
	LockPatternPictureView patternView;
	LockStyleStore styleChecker;
	Context context;
	LinearLayout questionLayout;
	LinearLayout styleLayout;
	
	/**
	 * Created on the constructing thread and used to post the delayed text task.
	 */
	Handler handler = new Handler();

	/**
	 * Shows the network-unavailable string with the translate animation on the given view, then
	 * after 3000 ms posts a SetTextTask built with that view and the passed resource id.
	 */
	private void showTemporaryMessage(TextView text,int textId){
		text.setText(R.string.network_unavailable);
		text.startAnimation(translateAnim);
		handler.postDelayed(new SetTextTask(this, text, textId), 3000);
	}
	/**
	 * Reads settings, prepares the scrolling constants and the shared animation, and adds the
	 * unlock children. Only the attribute-set constructor calls it, so with the single-argument
	 * constructor these fields stay null.
	 */
	private void initState() {
		styleChecker = new LockStyleStore(context);
		securityPrefs = new Preferences(context);
		settingsStore = new PrefsStore(LockerApplication.getInstance());
		// lockMode starts from the stored UNLOCK_MYNAME value and is forced to 2 below when the
		// pattern child is added.
		lockMode = settingsStore.getInt("UNLOCK_MYNAME", 0);
		screenMetrics = AppDisplayConfig.getInstance();
		this.unlockStyle = settingsStore.getInt("UNLOCK_STYLE", 0);
		this.layoutInflater = LayoutInflater.from(context);
		this.backupEnabled = settingsStore.getBoolean("TIME_PASSCODE", false);
		this.scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		// The paging touch slop is the distance a finger must travel before a move counts as a
		// horizontal drag.
		this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config);
		this.maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		// The adapter wraps the same pageViews list that setupPageIndicators refills, so it must
		// be notified after each change.
		this.pagerAdapter = new ViewListPagerAdapter(this.pageViews);
		this.translateAnim = AnimationUtils.loadAnimation(context, R.anim.translate_anim);
		this.translateAnim.setInterpolator(interpolator);
	
		// Style 4 with a password set inserts the pattern-picture child first, so it becomes
		// screen 0 and the slide child becomes screen 1.
		if (this.unlockStyle == 4 && styleChecker.isPasswordSet()) {
			lockMode = 2;
			this.ppictureChild = LayoutInflater.from(this.context).inflate(
					R.layout.child_ppicture_view, this, false);
			addView(ppictureChild);
		}

		// Always added; it ends up as child 0 when no pattern child was added.
		slideChild = LayoutInflater.from(context).inflate(
				R.layout.child_slide_view, this, false);
		addView(slideChild);
	}

	/**
	 * Several touch, reset and layout paths act only when this is nonzero.
	 */
	private int lockMode = 0;
	/**
	 * Binds the backup-password and security-question panels and registers this view as their
	 * click, editor-action and text listener. The AUTO_START_DIY flag picks whether styleLayout or
	 * questionLayout is bound, and the show and hide code reads the same flag, so it only touches
	 * the one that was bound.
	 */
	private void bindPasswordViews() {
		if(securityPrefs.getBoolean("AUTO_START_DIY", false)){
       	    styleLayout = (LinearLayout) findViewById(R.id.password_style_layout);
		}
		else{
	        questionLayout = (LinearLayout) findViewById(R.id.password_question_layout);
		}
		securityLayout = (LinearLayout) findViewById(R.id.password_security_layout);
		securityNotice = (TextView) findViewById(R.id.password_security_notice);
		securityEntry = (EditText) findViewById(R.id.password_security_entry);
		securityEntry.setOnEditorActionListener(this);
		securityEntry.addTextChangedListener(this);
		questionText = (TextView) findViewById(R.id.question_text);
		String[] confirmQuestions = getResources().getStringArray(
				R.array.confirm_questions);
		// The stored position is treated as 1-based with 0 mapped to 1, so positions 0 and 1 both
		// show confirmQuestions[0].
		int correctIndex = securityPrefs.getUnlockPosition();
		if (correctIndex == 0) {
			correctIndex = 1;
		}
		questionText.setText(confirmQuestions[correctIndex - 1]);
		
		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		passwordEntry = (EditText) findViewById(R.id.password_entry);
		passwordEntry.setOnEditorActionListener(this);
		passwordEntry.addTextChangedListener(this);
		passwordNotice = (TextView) findViewById(R.id.password_notice);
		googleText = (TextView) findViewById(R.id.google_text);
		forgetButton = (TextView) findViewById(R.id.security_forget_button);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.positive_button).setOnClickListener(this);
		findViewById(R.id.backup_password_button).setOnClickListener(this);
		// When a question is stored, the flag decides which button opens it.
		if (!TextUtils.isEmpty(securityPrefs.getUnlockQuestion())) {
			if(securityPrefs.getBoolean("AUTO_START_DIY", false)){
		        findViewById(R.id.security_question_button).setVisibility(VISIBLE);
		        findViewById(R.id.security_question_button).setOnClickListener(this);
			}
			else
			{
		       forgetButton.setVisibility(VISIBLE);
		       forgetButton.setOnClickListener(this);
			}
		}
		// When a Google account exists, the Google link and both question buttons are shown and
		// wired, whatever the flag chose above.
		if (AccountUtils.getGoogleAccount(context) != null) {

			googleText.setVisibility(VISIBLE);
			forgetButton.setVisibility(VISIBLE);
			findViewById(R.id.security_question_button).setVisibility(VISIBLE);

			googleText.setOnClickListener(this);
			forgetButton.setOnClickListener(this);
			findViewById(R.id.security_question_button).setOnClickListener(
					this);
		}
		findViewById(R.id.security_ok_button).setOnClickListener(this);
		findViewById(R.id.security_cancel_button).setOnClickListener(this);
	}

	/**
	 * Rebuilds the plugin page list and its dots from scratch; clearing first keeps repeated calls
	 * from duplicating pages. The calendar page, which also holds the battery view, is the only
	 * plugin and is on by default.
	 */
	private void setupPageIndicators() {
		this.pageViews.clear();
		this.pluginCount = 0;
		this.numberLayout.removeAllViews();
		if (settingsStore.getBoolean("PLUGIN_CALENDAR", true)) {
			this.calendarView = (LockPluginCalendarView) this.layoutInflater
					.inflate(R.layout.view_plugin_calendar, this, false);
			this.batteryView = (LockPluginBatteryView) this.calendarView
					.findViewById(R.id.battery);
			this.pageViews.add(this.calendarView);
			this.pluginCount = this.pluginCount + 1;
		}
		for (int i = 0; i < this.pluginCount; i++) {
			RecyclingImageView dotView = new RecyclingImageView(this.context);
			// Each dot is 8 dp square, for example 16 px at density 2.0, with 5 dp of padding on
			// every side.
			dotView.setLayoutParams(new LayoutParams(
					(int) (8.0F * this.screenMetrics.density),
					(int) (8.0F * this.screenMetrics.density)));
			
			// The dot at the stored top-content index starts selected and is later handed to the
			// page listener as the current dot.
			if (settingsStore.getInt("SCREEN_TOP_CONTENT_INDEX", 0) == i) {
				this.selectedDot = dotView;
				dotView.setBackgroundResource(R.drawable.dot_selected);
			
			} else {
				dotView.setBackgroundResource(R.drawable.dot_unselected);
			}
			dotView.setPadding((int) (5.0F * this.screenMetrics.density),
					(int) (5.0F * this.screenMetrics.density),
					(int) (5.0F * this.screenMetrics.density),
					(int) (5.0F * this.screenMetrics.density));
			this.numberLayout.addView(dotView);
		}
		// Needed because pageViews was changed in place behind the adapter.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Rounds the scroll offset to the nearest screen. With width 1080 and scrollX 600, (600 + 540)
	 * / 1080 = 1, so it settles on screen 1; with scrollX 500 the result is 0.
	 */
	private void snapToNearestPage() {
		int screenWidth = getWidth();
		scrollToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	/**
	 * Returns to the slide screen when paging is enabled and resets the slide control.
	 */
	public void resetLockState() {
		if(lockMode != 0)
		    scrollToScreen(1);
		
		if (this.slideUnlockView != null) {
			this.slideUnlockView.reset();
		}
	}

	/**
	 * Ignored while a scroll animation is running. Clamps the index to the child range, records it
	 * as both current and pending, and animates scrollX to index × width over as many milliseconds
	 * as pixels to travel, so 1080 px takes 1080 ms. Reaching screen 0 reports progress 1 and
	 * screen 1 reports 0; any nonzero screen clears unlockPackageName.
	 */
	void scrollToScreen(int screenIndex) {
		if (this.scroller.isFinished()) {
			int newScreen = Math.max(0,
					Math.min(screenIndex, getChildCount() - 1));
			boolean animate = newScreen != currentScreen;
			pendingScreen = newScreen;
			currentScreen = newScreen;
			DragViewLayout.setCurrentScreen(currentScreen);
			// Focus is dropped from a child that is scrolling out of view.
			View focusedChild = getFocusedChild();
			if ((focusedChild != null) && (animate)
					&& (focusedChild != getChildAt(currentScreen))) {
				focusedChild.clearFocus();
			}
			int delta = getWidth() * newScreen - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta));
			invalidate();
			if (newScreen == 0) {
				onScrollProgress(1.0f);
			} else {
				unlockPackageName = "";
				if (newScreen == 1) {
					onScrollProgress(0.0f);
				}
			}
		}
	}

	/**
	 * Forwards a message only when it has a title or a body; any exception, including one raised
	 * before the workspace is bound, is swallowed.
	 */
	public void addMessage(MessageInfo messageInfo) {
		try {
			if (!TextUtils.isEmpty(messageInfo.title)
					|| !TextUtils.isEmpty(messageInfo.body)) {
				messageWorkspace.addOrUpdateMessage(messageInfo);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A non-empty package name is kept for sendUnlockBroadcast and moves the view to screen 0;
	 * scrolling to any other screen clears it again.
	 */
	public void setUnlockPackage(String unlockPackage) {
		unlockPackageName = unlockPackage;
		if (!TextUtils.isEmpty(unlockPackage)) {
			scrollToScreen(0);
		}
	}

	public void updateBattery(BatteryState batteryState) {
		if (this.batteryView != null) {
			this.batteryView.setBatteryState(batteryState);
		}
	}

	/**
	 * Runs each frame while drawing. While the Scroller is active it moves to the Scroller's
	 * position and requests another frame; once the Scroller finishes, the pending screen is
	 * clamped, committed and reset to -1, so the commit happens only once.
	 */
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		} else if (pendingScreen != -1) {
			currentScreen = Math.max(0,
					Math.min(pendingScreen, getChildCount() - 1));
			DragViewLayout.setCurrentScreen(currentScreen);
			pendingScreen = -1;
		}

	}

	/**
	 * Does not call initState, so the settings, scroller and stores stay null with this
	 * constructor.
	 */
	public FixedWidthScrollView(Context context) {
		super(context);
		this.interpolator = new LinearInterpolator();
		this.context = context;
	}

	/**
	 * Returns to screen 1 when paging is enabled and sets the slide control's progress to full.
	 */
	public void showSlideUnlock() {
		if(lockMode != 0)
		    scrollToScreen(1);
		if (this.slideUnlockView != null)
			this.slideUnlockView.setProgress(1.0F);
	}

	/**
	 * initState runs here, before the inflater attaches the XML children, so the children it adds
	 * come first in child order.
	 */
	public FixedWidthScrollView(Context context, AttributeSet attributeSet) {

		super(context, attributeSet);
		this.interpolator = new LinearInterpolator();
		setWillNotDraw(false);
		this.context = context;
		initState();
	}

	/**
	 * Any edit in either field replaces earlier wrong-answer messages with the prompts.
	 */
	public void afterTextChanged(Editable editable) {
		this.passwordNotice.setText(R.string.enter_backup_password);
		this.securityNotice.setText(R.string.enter_answer);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Unregisters the time receiver and releases the pattern view before dropping references, and
	 * detaches the adapter from the pager.
	 */
	protected void onDetachedFromWindow() {
		if (this.timeReceiver != null) {
			context.unregisterReceiver(this.timeReceiver);
		}
		if (this.patternView != null) {
			this.patternView.release();
		}
		this.timeReceiver = null;
		this.patternView = null;
		this.pagerAdapter = null;
		this.viewPager.setAdapter(null);
		this.viewPager = null;
		super.onDetachedFromWindow();
	}

	/**
	 * Enter (IME_NULL), Done and Next all submit. Both checks run, and each one ignores an empty
	 * field, so only the field holding text is verified.
	 */
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled;
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT) {
			verifySecurityAnswer();
			verifyPassword();
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Runs after the XML children exist, so the lookups here succeed. It registers the time
	 * receiver once, builds the pages before attaching the adapter, and restores the saved top
	 * page.
	 */
	public void onFinishInflate() {
		if (this.timeReceiver == null) {
			this.timeReceiver = new TimeUpdateReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("update_time");
			context.registerReceiver(this.timeReceiver, intentFilter);
		}
		this.numberLayout = (LinearLayout) findViewById(R.id.number_linear);
		this.numberLayout.setVisibility(View.GONE);
		setupPageIndicators();
		this.viewPager = ((ViewPager) findViewById(R.id.viewpager));
		this.viewPager.setAdapter(this.pagerAdapter);
		// A limit of 4 keeps up to four pages on each side alive instead of recreating them.
		this.viewPager.setOffscreenPageLimit(4);
		// The listener gets the dot container and the initially selected dot built above, so
		// setupPageIndicators must run first.
		this.viewPager.setOnPageChangeListener(new DotIndicatorPageListener(
				settingsStore, this.numberLayout, this.selectedDot));
		this.viewPager.setCurrentItem(settingsStore.getInt(
				"SCREEN_TOP_CONTENT_INDEX", 0));
		this.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		this.messageWorkspace = ((MessageWorkSpace) findViewById(R.id.message_layout));
		this.cameraShortcut = ((CameraImageView) findViewById(R.id.shortcut_camera));
		
		if (settingsStore.getBoolean("NOT_SHOW_CAMERA", false)) {
			this.cameraShortcut.setVisibility(View.GONE);
		}
		this.slideUnlockView = ((SlideUnlockView) findViewById(R.id.slide_unlock_view));
		if ((securityPrefs.getBoolean("SHOW_APP_NOTICE", true))
				&& (securityPrefs.getBoolean("RIGHT_SCREEN_PREFERENCE",
						true))) {
		}
		this.enterPasscode = ((TextView) findViewById(R.id.enter_passcode));
		// Pattern style needs the pattern view and the password panels.
		if (unlockStyle == 4) {
			initPatternView();
		}
	}

	/**
	 * Colors the prompt with the stored border color (white by default), sizes the pattern view
	 * and sends pattern results to a PatternResultListener bound to this view. The password panels
	 * are bound last, so they exist only in pattern style.
	 */
	private void initPatternView() {
		int borderColor = settingsStore.getInt("PPICTURE_BORDER_COLOR",this.context.getResources().getColor(
				android.R.color.white));
		this.enterPasscode.setTextColor(borderColor);
		this.patternView = ((LockPatternPictureView) findViewById(R.id.pattern_locker));
		this.patternView.configure(0.7F,settingsStore.getFloat("PPICTURE_PICTURE_SCALE",1.0F), true);
		this.patternView.setOnPatternListener(new PatternResultListener(this));
		bindPasswordViews();
	}

	/**
	 * Routes the buttons wired in bindPasswordViews; both cancel buttons reset everything through
	 * hidePasswordEntry.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_button:
			hidePasswordEntry();
			return;
		case R.id.positive_button:
			verifyPassword();
			return;
		// The backup panel opens only when AUTO_START_DIY is set, and in that case it hides the
		// pattern prompt, the pattern view and the style layout.
		case R.id.backup_password_button:
			Preferences pref = new Preferences(this.context);
			if (pref.getBoolean("AUTO_START_DIY", false)) {
				this.enterPasscode.setVisibility(View.INVISIBLE);
				this.patternView.setVisibility(View.INVISIBLE);
				if(securityPrefs.getBoolean("AUTO_START_DIY", false)){
		        	    styleLayout.setVisibility(View.INVISIBLE);
				}
				else{
		            questionLayout.setVisibility(View.INVISIBLE);
				}
				this.passwordLayout.setVisibility(View.VISIBLE);
			}
			return;
		case R.id.security_question_button:
			showSecurityQuestion();
			
			return;
		case R.id.security_forget_button:
			  showSecurityQuestion();
				return;
		case R.id.google_text:
			// The Google link broadcasts ACTION_GOOGLE when online; otherwise it flashes the
			// network message on the link itself.
			if (Utils.isNetworkAvailable(context)) {
				Intent intent = new Intent("ACTION_GOOGLE");
				this.context.sendBroadcast(intent);
			}
			else{
				/// show a temporary error message to notify there is
				/// no netowkr
				showTemporaryMessage(googleText, R.string.google_login);
			}
			return;
		case R.id.security_cancel_button:
			hidePasswordEntry();
			return;
		case R.id.security_ok_button:
			verifySecurityAnswer();
			return;
		}
	}

	/**
	 * When a question is stored, this hides the passcode prompt (and the pattern view in style 4)
	 * and shows the question panel. With no question, it falls back to the Google broadcast when
	 * online, or to a temporary network message on the forget button.
	 */
	private void showSecurityQuestion() {
		if (!TextUtils.isEmpty(securityPrefs.getUnlockQuestion())) {
			if (unlockStyle != 4) {
				if (this.lockMode == 2) {
					this.enterPasscode.setVisibility(View.INVISIBLE);
				}
			} else {
				this.enterPasscode.setVisibility(View.INVISIBLE);
				this.patternView.setVisibility(View.INVISIBLE);
			}
			if(securityPrefs.getBoolean("AUTO_START_DIY", false)){
		        	    styleLayout.setVisibility(View.INVISIBLE);
			}
			else{
		            questionLayout.setVisibility(View.INVISIBLE);
			}
			this.securityLayout.setVisibility(View.VISIBLE);
		} else if (Utils.isNetworkAvailable(this.context)) {
			Intent intent = new Intent("ACTION_GOOGLE");
			this.context.sendBroadcast(intent);
		}
		else{
			/// show a temporary error message to notify there is
			/// no netowkr
			showTemporaryMessage(forgetButton, R.string.security_question);
		}
	}

	/**
	 * Returns false, leaving the touch to the children, in these cases: the raw y is above the
	 * message height plus 240 dp; the touch is in the bottom-right 50 dp corner on screen 1;
	 * lockMode is 0; or the view has settled on screen 0 in lock mode 1 or 2. Otherwise it takes
	 * the gesture once touchState becomes 1.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = true;
		boolean pageScroll = false;
		// A 240 dp band, for example 720 px at density 3.0.
		int topAreaHeight = (int) (240.0F * this.screenMetrics.density);
		int height = getResources().getDimensionPixelSize(R.dimen.message_layout_height);
		// touches in these areas are left to the child views
		if (ev.getRawY() < height + topAreaHeight
				|| (this.currentScreen == 1
						&& (ev.getRawY() > this.screenMetrics.screenHeight - 50.0F
								* this.screenMetrics.density) && (ev.getRawX() > this.screenMetrics.screenWidth - 50.0F
								* this.screenMetrics.density))||(50.0F * this.screenMetrics.density < ev.getRawY()&&ev.getRawY()<topAreaHeight ? currentScreen==1 : lockMode==0)||
				           lockMode!=0&&(scroller.isFinished()&&(lockMode==2||lockMode==1)&&currentScreen==0)) {

		} else {
			int action = ev.getAction();
			float curX = ev.getX();
			int diff = 0;
			switch (action) {
			default:
				break;
			// Past the slop, screen 0 always starts a drag. On other screens with paging enabled,
			// a leftward move (diff < 0) clears the state and a rightward move starts a drag; with
			// lockMode 0 the state is left unchanged.
			case MotionEvent.ACTION_MOVE:
				diff = (int) (curX - lastTouchX);
				boolean scrolling = Math.abs(diff) > touchSlop;
				if (scrolling) {
					if (currentScreen == 0) {
						touchState = 1;
					} else { 
						if(lockMode ==0){
							
						}else{
							if(diff < 0){
								touchState = 0;
							}
							else{
								touchState = 1;
							}
						}
					}
				}
				else if (currentScreen == 1&&lockMode!=0){
					if(diff >=10)
						pageScroll=true;
					else
						pageScroll=false;
					if(pageScroll){
						touchState = 1;
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastTouchX = curX;
				// A press during a running scroll animation is taken at once, so the finger can
				// catch the moving page.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			}

			// The gesture is taken whenever touchState is 1. For example, a 30 px rightward move
			// on screen 1 with a slop of 16 sets it to 1, and the rest of the gesture goes to
			// onTouchEvent.
			if (touchState == 0) {
				flag = false;
			} 

			return flag;

		}

		return false;
	}

	/**
	 * Places visible children left to right at their measured widths; gone children take no space.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int currentRight = 0;
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();

			child.layout(currentRight, 0, currentRight + childWidth,
					child.getMeasuredHeight());
			currentRight += childWidth;
		}

	}

	/**
	 * Requires exact sizes and measures every child with the parent's own specs, so each child is
	 * exactly one screen wide and tall.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		int screenHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Only on the first portrait measure with a positive width and paging enabled does it jump
		// to currentScreen without animation; width 1080 and screen 1 give scrollX 1080.
		if (((screenWidth <= 0)) || (screenWidth >= screenHeight)
				|| (!firstLayout)||lockMode==0) {
			return;
		}
		scrollTo(screenWidth * currentScreen, 0);
		DragViewLayout.setCurrentScreen(currentScreen);
		firstLayout = false;
	}
	/**
	 * Restores the passcode prompt, pattern view and style or question layout, clears both fields,
	 * hides both panels, resets inputState and the pager alpha, and closes the soft keyboard.
	 * bindPasswordViews must have run first, since this uses its views.
	 */
	private void hidePasswordEntry() {
		this.enterPasscode.setVisibility(View.VISIBLE);
		this.patternView.setVisibility(View.VISIBLE);
		if(securityPrefs.getBoolean("AUTO_START_DIY", false)){
       	    styleLayout.setVisibility(View.VISIBLE);
		}
		else{
	        questionLayout.setVisibility(View.VISIBLE);
		}
		this.passwordEntry.setText("");
		this.securityEntry.setText("");
		this.passwordLayout.setVisibility(View.INVISIBLE);
		this.securityLayout.setVisibility(View.INVISIBLE);
		this.inputState = 0;
		this.viewPager.setAlpha(1.0F);
		((InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.securityEntry.getWindowToken(), 0);
	}

	/**
	 * In pattern style, after a successful check, opens the password setting screen in a new task
	 * with verify_password set to false and PASSWORD_SET_TITLE set to true.
	 */
	private void launchPatternPassword() {
		if (this.unlockStyle == 4) {
			Intent intent = new Intent(this.context,
					PasswordSettingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingsStore.putBoolean("verify_password", false);
			settingsStore.putBoolean("PASSWORD_SET_TITLE", true);
			this.context.startActivity(intent);
		}
		return;
	
	}

	/**
	 * Limited to this app's package; carries the package recorded by setUnlockPackage.
	 */
	final void sendUnlockBroadcast() {
		Intent intent = new Intent("ACTION_UNLOCK_PATTERNPHOTO");
		intent.setPackage(this.context.getPackageName());
		intent.putExtra("EXTRA_PKGNAME", this.unlockPackageName);
		this.context.sendBroadcast(intent);
	}

	/**
	 * Forwards the progress value to the listener if one is set: 1 at screen 0, 0 at screen 1.
	 */
	public void onScrollProgress(float scroll){
		if(callbackListener != null){
			callbackListener.onProgress(scroll);
		}
	}
	
	/**
	 * Empty input is ignored with no message. The text passes either as the stored password or,
	 * when the time passcode option is on, as a value that LockerUtils matches against the current
	 * time. Success broadcasts the unlock and then opens password setup.
	 */
	private void verifyPassword() {
		String password = this.passwordEntry.getText().toString();
		if (!TextUtils.isEmpty(password)) {
			if ((this.styleChecker.checkPassword(password))
					|| ((backupEnabled) && (LockerUtils.isCurrentTimeEquals(
							this.context, password)))) {
				sendUnlockBroadcast();
				launchPatternPassword();
			} else {
				this.passwordNotice.setText(R.string.lockbackup_password_wrong);
			}
		}
	}

	/**
	 * Compares the answer exactly, with case, against the value returned by getUnlockQuestion.
	 */
	private void verifySecurityAnswer() {
		String answer = securityEntry.getText().toString();
		if (!TextUtils.isEmpty(answer)) {
			if (securityPrefs.getUnlockQuestion().equals(
					answer)) {
				sendUnlockBroadcast();
				launchPatternPassword();
			} else {
				this.securityNotice.setText(R.string.answer_wrong);
			}
		}
	}

	
	/**
	 * Always consumes the event. A drag starts once the slop is passed, moves the scroll offset
	 * within the content bounds and reports progress. On release, a fling faster than 100 px/s
	 * moves one screen in its direction; anything slower snaps to the nearest screen.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		float curX = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			this.lastTouchX = curX;
			break;
		case MotionEvent.ACTION_UP:
			if (this.touchState == 1) {
				VelocityTracker velocity = this.velocityTracker;
				velocity.computeCurrentVelocity(1000, this.maxFlingVelocity);
				int initialVelocity = (int) velocity.getXVelocity();
				// A positive x velocity is a rightward fling, which reveals the screen to the
				// left.
				if (initialVelocity > 100 && this.currentScreen > 0) {
					scrollToScreen(currentScreen - 1);
				} else if (initialVelocity < -100
						&& currentScreen < getChildCount() - 1) {
					scrollToScreen(currentScreen + 1);
				} else {
					snapToNearestPage();
				}
				// The tracker is recycled only after a drag release; otherwise it is kept for the
				// next gesture.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			this.touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if ((this.touchState != 1
					&& (int) Math.abs(curX - lastTouchX) > this.touchSlop)) {
				touchState = 1;
			}
			if (touchState == 1) {
				float f = 1.0F;
				int deltaX = (int) (lastTouchX - curX);
				
				lastTouchX = curX;
				float curScrollX = (float) getScrollX() + deltaX;
				// Dragging right (deltaX < 0) never scrolls below 0, and dragging left never
				// scrolls past the last child's right edge minus the view width.
				if (deltaX < 0) {
					if ((getScrollX() > 0)) {
						scrollBy(Math.max(-getScrollX(), deltaX), 0);
					}
				} else if (deltaX > 0) {
					int maxDeltaX = getChildAt(getChildCount() - 1).getRight()
							- getScrollX() - getWidth();
					if (maxDeltaX > 0) {
						scrollBy(Math.min(maxDeltaX, deltaX), 0);
					}
				}
				
				// Progress uses the unclamped scroll position rounded to one decimal. With
				// screenWidth 1080 and curScrollX 540, (540 + 1080) / 1080 = 1.5, giving 2 − 1.5 =
				// 0.5; scrollX 0 gives 1 and 1080 gives 0, and the result is clamped to 0..1.
				BigDecimal oldBig = new BigDecimal((curScrollX + screenMetrics.screenWidth) * f / screenMetrics.screenWidth);
				float oldProgress = oldBig.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				float newBig = new BigDecimal(oldProgress).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
				float scrollProgress = 2-newBig;
				if(scrollProgress>1.0f)
					scrollProgress = 1.0f;
				else if(scrollProgress<0.0f)
					scrollProgress = 0.0f;
				onScrollProgress(scrollProgress);
				
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		return true;

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setOnCallbackListener(ProgressListener listener)
	  {
	    this.callbackListener = listener;
	  }

	/**
	 * Has no effect until onFinishInflate has bound the message workspace.
	 */
	public void setOnMessageChangedListener(DotScrollListener listener) {
		if (this.messageWorkspace != null)
			this.messageWorkspace.setOnMessageChangedListener(listener);
	}

}
