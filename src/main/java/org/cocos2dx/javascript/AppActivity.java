package org.cocos2dx.javascript;

import android.os.Bundle;

import com.lansaren.piano.R;
import com.lansaren.piano.login.LoginManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the one place that creates and starts the bridges the script calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LoginManager.getInstance().setup(this);
    }
}
