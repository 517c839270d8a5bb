/*
 * Handler behind the foreground check for LockScreenService. Each MSG_CHECK_FOREGROUND records the
 * current foreground package in the service's pendingApps and reposts itself.
 * LockScreenService.update starts the chain when the screen turns on and removes it when the
 * screen turns off.
 */
package com.galnonix.lockerdiy.service;

import android.os.Message;
import android.text.TextUtils;

import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.ui.BaseHandler;

public class LockScreenHandler extends BaseHandler
{

    static final int MSG_CHECK_FOREGROUND = 1;
    final LockScreenService service;

    public LockScreenHandler(LockScreenService service, Object owner)
    {
        super(owner);
        this.service = service;
    }

    @Override
    protected void onHandleMessage(Object owner, Message msg)
    {
    	// owner is cast to LockScreenService, since the service passes itself as this object.
    	if(owner != null)
        switch(msg.what)
        {
        default:
            return;

        case MSG_CHECK_FOREGROUND:
            // While the screen is on, remember the foreground app once a minute
            if(LockerUtils.isScreenOn((LockScreenService)owner)){
                String foregroundPackage = LockerUtils.getForegroundPackage((LockScreenService)owner);
                // Empty names, packages already pending and ignored packages are skipped, so
                // pendingApps never holds duplicates.
                if(!TextUtils.isEmpty(foregroundPackage) && !((LockScreenService)owner).pendingApps.contains(foregroundPackage) && !((LockScreenService)owner).ignoredApps.contains(foregroundPackage))
                    ((LockScreenService)owner).pendingApps.add(foregroundPackage);
                // The repost sits inside the screen-on branch, so a check that finds the screen
                // off ends the chain.
                sendEmptyMessageDelayed(MSG_CHECK_FOREGROUND, 60000);
            }
            break;

        }
    }
}
