package com.lansaren.piano;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class EyuFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = "EyuFirebaseInstanceId";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        // Without an instance there is no token, so nothing is forwarded.
        if(null == instance) {
            return;
        }

        // Get updated InstanceID token.
        String refreshedToken = instance.getToken();

        sendTokenToMyBackend(refreshedToken);

        // Hand the new token to AppsFlyer as well, so uninstall measurement uses the current token
        // rather than the replaced one.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
    }

    /**
     * Returns null when no FirebaseInstanceId instance exists.
     */
    public static String getToken() {
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        return instance != null ? instance.getToken() : null;
    }

    private void sendTokenToMyBackend(String token) {
        //这里是发送给自己服务器的, 现在没有服务器.
    }
}
