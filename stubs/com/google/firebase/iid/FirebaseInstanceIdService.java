/*
 * Stand-in for Firebase's instance id service (old firebase-iid API): the token refresh event
 * (action com.google.firebase.INSTANCE_ID_EVENT) makes a new token and calls onTokenRefresh; the
 * first token calls it too, on each service the app declares for that event.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    static void onFirstToken(Context context) {
        Intent intent = new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                FirebaseInstanceIdService service = (FirebaseInstanceIdService)
                        Class.forName(info.serviceInfo.name).getConstructor().newInstance();
                service.attachBaseContext(context);
                service.onTokenRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            FirebaseInstanceId.getInstance().refreshToken();
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
