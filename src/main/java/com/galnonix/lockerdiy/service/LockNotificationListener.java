/*
 * Notification listener that forwards newly posted notifications from the apps in
 * LockScreenService.notifyPackages as an ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO broadcast limited to
 * this app. Unlike the accessibility service's text-only broadcast of the same action, this one
 * carries the notification's whole extras bundle.
 */
package com.galnonix.lockerdiy.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.lockscreen.MessageInfo;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.MessageQuery;

@SuppressLint("NewApi")
public class LockNotificationListener extends NotificationListenerService {

	public LockNotificationListener() {
	}

	/**
	 * 新的通知到来
	 */
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		try {
			Notification notification = sbn.getNotification();
			// Nothing is sent unless notification preview is enabled, and any exception below
			// drops the notification.
			if (null != notification
					&& LockerUtils.isNotificationPreviewEnabled()) {
				if (LockerUtils.launcherPackages.contains(sbn.getPackageName()))
					return;//筛选桌面应用
				
				//过滤掉除QQ外的其他常驻的通知
				if(((notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT)&& !"com.tencent.mobileqq".equals(sbn.getPackageName()))
					return;
				
				// For the messaging package, the title and text in the posted notification's own
				// extras are overwritten with the newest SMS from MessageQuery.
				if("com.android.mms".equals(sbn.getPackageName()))
				{
					MessageInfo messageInfo = MessageQuery
							.getLatestSms(LockerApplication.getInstance());
					notification.extras.putString("android.text",
							messageInfo.body);
					notification.extras.putString("android.title",
							messageInfo.title);
				}
				
				if(!"QQ正在后台运行".equals(notification.extras.getString("android.text")))//屏蔽QQ的常驻通知
				{
					Intent intent = new Intent(
							"ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO");
					notification.extras.putString("EXTRA_PKGNAME",
							sbn.getPackageName());
					// A key such as "com.android.mms-3" (package, dash, notification id) tells
					// apart the notifications one app posts.
					notification.extras.putString("EXTRA_PKGNAME_ID",
							sbn.getPackageName() + "-" + sbn.getId());
					intent.putExtras(notification.extras);
					intent.setPackage(getPackageName());
					// Membership is checked only here, after the extras have already been changed.
					if (LockScreenService.notifyPackages.contains(sbn
							.getPackageName())) {
						sendBroadcast(intent);
					}
				}

			}
		} catch (Exception e) {

		}

	}

	/**
	 * 通知删除，目前未使用
	 */
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}

}
