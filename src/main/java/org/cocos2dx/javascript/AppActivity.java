package org.cocos2dx.javascript;

import android.os.Bundle;

import com.lansaren.opensdk.core.base.InitializerBuilder;
import com.lansaren.opensdk.core.base.SdkCompatBase;
import com.lansaren.piano.AdHelper;
import com.lansaren.piano.R;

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
        AdHelper.getInstance().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
