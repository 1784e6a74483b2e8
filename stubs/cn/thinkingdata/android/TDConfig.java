/*
 * Stand-in for the ThinkingData analytics client's TDConfig (not served as a jar): the project
 * id, the receiving server and the mode the client runs in.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    public enum ModeEnum { NORMAL, DEBUG }

    final String mAppId;
    final String mServerUrl;
    ModeEnum mMode = ModeEnum.NORMAL;

    private TDConfig(String appId, String serverUrl) {
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        mMode = mode;
    }
}
