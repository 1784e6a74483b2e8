/*
 * The Cocos2d-x activity. onCreate sets the layout, starts the SDK with the ThinkingData id and
 * URL from string resources, loads the remote config defaults, and then sets up the ad, YouTube,
 * push, billing and login helpers. The later lifecycle callbacks pass game start and stop to the
 * scheduled-job helper, resume and destroy to billing, and permission results to the SDK.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.lansaren.opensdk.core.EyuRemoteConfigHelper;
import com.lansaren.opensdk.core.base.InitializerBuilder;
import com.lansaren.opensdk.core.base.SdkCompatBase;
import com.lansaren.piano.AdHelper;
import com.lansaren.piano.EyuScheduledJobHelper;
import com.lansaren.piano.PushHelper;
import com.lansaren.piano.R;
import com.lansaren.piano.YouTubeHelper;
import com.lansaren.piano.billing.TapBillingManager;
import com.lansaren.piano.login.LoginManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the one place that creates and starts the bridges the script calls.
 */
public class AppActivity extends Cocos2dxActivity {
    private final SdkCompatBase mSdk = new SdkCompatBase();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Analytics first; the SDK then forwards this activity's lifecycle to the ads.
        InitializerBuilder builder = new InitializerBuilder();
        builder.configThinkData(getString(R.string.thinking_data_app_id), getString(R.string.thinking_data_server_url));
        mSdk.init(getApplication(), builder);
        // The defaults are loaded before the helpers below are set up, so any of them that reads
        // config during setup gets the shipped values rather than "" or 0.
        EyuRemoteConfigHelper.setDefaults(this, R.raw.remote_config_defaults);
        AdHelper.getInstance().init(this);
        YouTubeHelper.init(this);
        PushHelper.init(this);
        TapBillingManager.getInstance().setup(this);
        LoginManager.getInstance().setup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start, and is paired with onGameStop in
        // onStop.
        EyuScheduledJobHelper.onGameStart(getApplicationContext());
        TapBillingManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EyuScheduledJobHelper.onGameStop(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Billing is torn down before super.onDestroy, while the activity is still alive.
        TapBillingManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework handles the result first, then the SDK is given the same arrays.
        mSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
