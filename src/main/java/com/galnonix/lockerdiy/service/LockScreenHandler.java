package com.galnonix.lockerdiy.service;

import android.os.Message;
import android.text.TextUtils;

import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.ui.BaseHandler;

/**
 * Runs the once-a-minute foreground check that LockScreenService.update schedules.
 */
public class LockScreenHandler extends BaseHandler
{

    static final int MSG_TYPE_ONREADY = 1;
    final LockScreenService service;

    public LockScreenHandler(LockScreenService service, Object obj)
    {
        super(obj);
        this.service = service;
    }

    @Override
    protected void onHandleMessage(Object obj, Message msg)
    {
    	// obj is cast to LockScreenService, since the service passes itself as this object.
    	if(obj != null)
        switch(msg.what)
        {
        default:
            return;

        case 1:
            // While the screen is on, remember the foreground app once a minute
            if(LockerUtils.isScreenOn((LockScreenService)obj)){
                String fgpk = LockerUtils.getForegroundPackage((LockScreenService)obj);
                if(!TextUtils.isEmpty(fgpk) && !((LockScreenService)obj).pendingApps.contains(fgpk) && !((LockScreenService)obj).ignoredApps.contains(fgpk))
                    ((LockScreenService)obj).pendingApps.add(fgpk);
                // The check is posted again only while the screen is on. Once it is off, the loop
                // ends until update schedules it again.
                sendEmptyMessageDelayed(1, 60000);
            }
            break;

        }
    }
}
