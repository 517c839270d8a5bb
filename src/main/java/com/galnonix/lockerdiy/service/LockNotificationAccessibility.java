/*
 * Accessibility service that turns notification events from a chosen set of apps into an app-local
 * ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO broadcast. The broadcast carries the source package and the
 * first line of the notification text. onServiceConnected narrows the events delivered, and
 * onAccessibilityEvent filters them against LockScreenService.notifyPackages and
 * LockerUtils.launcherPackages.
 */
package com.galnonix.lockerdiy.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.galnonix.lockerdiy.util.LockerUtils;

import java.util.List;

public class LockNotificationAccessibility extends AccessibilityService {

	public LockNotificationAccessibility() {

	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		try {
			// Any failure in this method is caught below and the event is dropped, including a
			// package name that is not a String.
			String pkName = (String) event.getPackageName();
			Parcelable parcelable = event.getParcelableData();

			if (!TextUtils.isEmpty(pkName)
					&& LockScreenService.notifyPackages.contains(pkName)) {
				// 筛选桌面应用
				if (LockerUtils.launcherPackages.contains(pkName)) {
					return;
				}

				if (parcelable instanceof Notification) {
					List<CharSequence> notices = event.getText();
					String notice = null;
					if (notices.size() > 0) {
						notice = notices.get(0).toString();
						Intent intent = new Intent(
								"ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO");
						// setPackage limits delivery of the broadcast to receivers in this app.
						intent.setPackage(getPackageName());
						intent.putExtra("EXTRA_PKGNAME", pkName);
						intent.putExtra("EXTRA_CONTENT_TEXT", notice);
						// An empty first text line sends nothing.
						if (!TextUtils.isEmpty(notice)) {
							sendBroadcast(intent);
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onInterrupt() {

	}

	@Override
	protected void onServiceConnected() {

		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		// Only notification state changes are delivered, and notificationTimeout spaces events of
		// this type at least 100 ms apart.
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.notificationTimeout = 100;
		info.feedbackType = 64; // 这里进行全局配置，也可以由配置文件配置
		setServiceInfo(info);

	}

}
