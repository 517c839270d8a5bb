/*
 * Long-running service that keeps the lock screen parts alive: it registers the lock screen action
 * receiver, posts an ongoing foreground notification, schedules a daily 18:00 broadcast alarm and
 * loads the package list both notification services filter on. While manual app setup is off it
 * observes ScreenStateMonitor, and update starts or stops LockScreenHandler's foreground sampling,
 * which fills pendingApps. Foreground state is entered through reflection on startForeground and
 * stopForeground. onDestroy undoes this and starts the service again at once.
 */
package com.galnonix.lockerdiy.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.db.LockDatabase;
import com.galnonix.lockerdiy.lockscreen.LockScreenManager;
import com.galnonix.lockerdiy.receiver.ScreenStateMonitor;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class LockScreenService extends Service implements Observer{
    /**
     * Parameter types used to look up startForeground(int, Notification) and
     * stopForeground(boolean) by reflection in onCreate.
     */
    private static final Class startForegroundSignature[] = new Class[] { Integer.TYPE, android.app.Notification.class };
    private static final Class stopForegroundSignature[] = new Class[] { Boolean.TYPE };
    /**
     * Read by both notification services. It starts with the defaults below, and loadNotifyPackages
     * fills it from the store.
     */
    public static ArrayList notifyPackages = new ArrayList();
    /**
     * Argument arrays are reused on every reflective call instead of being allocated each time.
     */
    private Object startForegroundArgs[];
    private Object stopForegroundArgs[];
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private PackageManager packageManager;
    private Preferences prefs;
    private LockScreenHandler messageHandler;
    /**
     * Packages seen in the foreground while the screen was on, filled by LockScreenHandler and
     * cleared when the screen turns off.
     */
    ArrayList pendingApps;
    /**
     * Packages the foreground check must never add to pendingApps.
     */
    final ArrayList ignoredApps = new ArrayList();
    private LockDatabase store;

    /**
     * These defaults exist from class load, before any service instance runs loadNotifyPackages.
     */
    static
    {
        notifyPackages.add("com.whatsapp");
        notifyPackages.add("jp.naver.line.android");
        notifyPackages.add("com.kakao.talk");
        notifyPackages.add("com.tencent.mm");
        notifyPackages.add("com.facebook.katana");
        notifyPackages.add("com.facebook.orca");
        notifyPackages.add("com.tencent.mobileqq");
        notifyPackages.add("com.android.mms");
        notifyPackages.add("com.android.phone");
    }

    public LockScreenService()
    {
        startForegroundArgs = new Object[2];
        stopForegroundArgs = new Object[1];
        pendingApps = new ArrayList();
    }

    private void invokeMethod(Method method, Object args[])
    {
        try
        {
            // Any exception from the reflective call is swallowed, including one thrown inside the
            // target method.
            method.invoke(this, args);
        }
        catch(Exception exception) { }
    }

    private void stopForegroundCompat(int id)
    {
        if(stopForegroundMethod != null)
        {
            // Passing true asks stopForeground to remove the foreground notification as well.
            stopForegroundArgs[0] = Boolean.valueOf(true);
            invokeMethod(stopForegroundMethod, stopForegroundArgs);
        }
    }

    private void startForegroundCompat(int id, Notification notification)
    {
        if(startForegroundMethod != null)
        {
            // Arguments are stored in the order of startForegroundSignature; with no method found
            // in onCreate this does nothing.
            startForegroundArgs[0] = Integer.valueOf(id);
            startForegroundArgs[1] = notification;
            invokeMethod(startForegroundMethod, startForegroundArgs);
        }
    }

    private void showStatusBarNotification(Intent intent)
    {
        Intent sceneIntent = new Intent("DIY_LOCKER_EXTRA_STATUSBAR_SCENE_PATTERNPICTURE");
        // FLAG_ACTIVITY_NEW_TASK is needed because an activity started from a service has no
        // existing task to join.
        sceneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, sceneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.transparent);
        // Before Lollipop the notification uses the standard icon, title and text; from Lollipop
        // on it shows the custom notification_bar layout instead.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(getResources().getString(R.string.notification_desc));
        }else{
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_bar);
            builder.setContent(rv);
        }
        builder.setWhen(0L);
        builder.setOngoing(true);
        builder.setPriority(0x80000000);
        builder.setContentIntent(pi);
        Preferences prefs = new Preferences(getApplicationContext());
        // The STATUS_BAR_NOTIFY preference (default true) decides whether the built notification
        // or null goes to startForeground.
        if(prefs.getBoolean("STATUS_BAR_NOTIFY", true))
            startForegroundCompat(R.string.app_name, builder.build());
        else
            startForegroundCompat(R.string.app_name, null);
    }

    /**
     * Builds the same broadcast PendingIntent as scheduleAdAlarm (same action, request code 0), so
     * the cancel matches the scheduled alarm.
     */
    private void cancelAdAlarm()
    {
        ((AlarmManager)getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 0, new Intent("ACTION_LOCKSCREEN_AD"), 0));
    }

    private void loadNotifyPackages(){
    	try {
			// The store fills the shared list; if the list ends up empty, all non-system packages
			// plus the built-in defaults are used. An exception leaves the list as it was.
			store.loadNotifyPackages(notifyPackages);

			if (notifyPackages.size() == 0) {
				LockerUtils.collectNonSystemPackages(packageManager,
						notifyPackages);
				notifyPackages.add("com.whatsapp");
				notifyPackages.add("jp.naver.line.android");
				notifyPackages.add("com.kakao.talk");
				notifyPackages.add("com.tencent.mm");
				notifyPackages.add("com.facebook.katana");
				notifyPackages.add("com.facebook.orca");
				notifyPackages.add("com.tencent.mobileqq");
				notifyPackages.add("com.android.mms");
				notifyPackages.add("com.android.phone");
			}
		} catch (Exception e) {

		}
    }
    
    /**
     * The first trigger is the next 18:00 local time, today or tomorrow, then it repeats daily.
     * Scheduling the same PendingIntent again replaces the earlier alarm.
     */
    public void scheduleAdAlarm()
    {
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("ACTION_LOCKSCREEN_AD"), 0);
        
        Calendar cal = Calendar.getInstance();  
        cal.setTimeInMillis(System.currentTimeMillis());   
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // Seconds and milliseconds keep their current values, so the trigger falls within the
        // minute after 18:00; at 19:30 today's 18:00 is past, so a day is added and the first
        // alarm fires tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, 18);
        cal.set(Calendar.MINUTE, 0);
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        
        // An RTC alarm does not wake the device; one that comes due during sleep is delivered at
        // the next wake.
        am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pi);
        
        
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate()
    {
        try{
        	// Fetched before loadNotifyPackages, which may pass it to collectNonSystemPackages.
        	packageManager = getPackageManager();
        }catch(Exception e){
        }
        
        
        // store must be set before loadNotifyPackages reads from it.
        store = LockDatabase.getInstance(this.getApplicationContext());
        prefs = new Preferences(this);
        loadNotifyPackages();
        
        // Created before the screen observer is added, since update posts to this handler as soon
        // as screen events arrive.
        messageHandler = new LockScreenHandler(this, this);
        
        try
        {
            // getMethod finds the public Service methods through getClass(); if either is missing
            // both are cleared, so both compat calls become no-ops.
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
        }
        catch(NoSuchMethodException e)
        {
            stopForegroundMethod = null;
            startForegroundMethod = null;
        }

        LockScreenManager.getInstance(LockerApplication.getInstance()).registerActionReceiver();
        
        // With manual app setup enabled the observer is never added, so foreground sampling never
        // starts for this instance.
        if(!prefs.getBoolean("MANU_INIT_APPS", false))
        	ScreenStateMonitor.getInstance(this).addObserver(this);
        
        scheduleAdAlarm();
        
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The observer is removed first, so no screen event reaches update during teardown.
        ScreenStateMonitor.getInstance(this).deleteObserver(this);
        stopForegroundCompat(R.string.app_name);
        LockScreenManager.getInstance(LockerApplication.getInstance()).unregisterActionReceiver();
        // Requests a new start of this service right after it is destroyed, so it keeps running.
        startService(new Intent(this, LockScreenService.class));
        cancelAdAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	 Preferences prefs = new Preferences(this);
         // The lock screen shows only for an intent carrying a non-empty ACTION_REBOOT_LOCK extra
         // while auto start is on (default true); the null check covers sticky restarts.
         if(prefs.getBoolean("AUTO_START_DIY_LOCKER", true) && intent != null && !TextUtils.isEmpty(intent.getStringExtra("ACTION_REBOOT_LOCK")))
        	 LockScreenManager.getInstance(LockerApplication.getInstance()).showLockScreen();
      
    	// The foreground notification is posted again on every start command, whichever branch ran
    	// above.
    	showStatusBarNotification(intent);
        // START_STICKY: the system recreates the service after killing it and passes a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void update(Observable observable, Object data)
    {
    	// With manual setup on, any pending check is cancelled whatever the event says.
    	if(prefs.getBoolean("MANU_INIT_APPS", false))
    		messageHandler.removeMessages(LockScreenHandler.MSG_CHECK_FOREGROUND);
    	else {
    		try {
    			// True schedules the first check a minute later; false cancels the chain and
    			// forgets the collected apps. Null or non-Boolean data throws, and the exception
    			// is ignored.
    			if(((Boolean)data).booleanValue())
    			{
    				messageHandler.sendEmptyMessageDelayed(LockScreenHandler.MSG_CHECK_FOREGROUND, 60000);
    			} else
    			{
    				messageHandler.removeMessages(LockScreenHandler.MSG_CHECK_FOREGROUND);
    				pendingApps.clear();
    			}
    		} catch (Exception e) {
    		}
    	}
        
    }


}
