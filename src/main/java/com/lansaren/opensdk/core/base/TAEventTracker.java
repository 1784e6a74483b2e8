/*
 * Process-wide singleton that wraps ThinkingAnalyticsSDK behind the EventTracker interface. init
 * builds the config, gets the SDK instance, sets logging from the debug flag and turns on
 * automatic events. Every other method calls the SDK only when mSDK is non-null, so calls made
 * before init are dropped without error.
 */
package com.lansaren.opensdk.core.base;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.TDUpdatableEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import cn.thinkingdata.android.ThinkingAnalyticsSDK.AutoTrackEventType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.EventTracker;

public class TAEventTracker implements EventTracker {
    /**
     * Created eagerly. The constructor is private, so this is the only instance.
     */
    private static TAEventTracker instance = new TAEventTracker();
    /**
     * Null until init. Every forwarding method checks it first.
     */
    private ThinkingAnalyticsSDK mSDK;
    /**
     * Set true only at the end of init and never cleared.
     */
    private boolean init;

    private TAEventTracker() {
    }

    /**
     * 开启Log日志输出
     *
     * @param enable true:开启 false:关闭
     */
    public void enableTrackLog(boolean enable) {
        // The log switch is static on the SDK, but it is applied here only after init.
        if (mSDK != null)
            ThinkingAnalyticsSDK.enableTrackLog(enable);
    }

    /**
     * 设置用户唯一标识
     *
     * @param distinctId
     */
    public void identify(String distinctId) {
        if (mSDK != null)
            mSDK.identify(distinctId);
    }

    /**
     * 初始化SDK
     *
     * @param appId      您项目对应的APP_ID，TE后台获取
     * @param serverUrl  数据接收的URL，私有部署用户使用
     * @param debugModel 是否开启调试模式，为 false 不开启调试模式
     */
    public void init(Context context, String appId, String serverUrl, boolean debugModel) {
        // The config is built from the context, the app id and the server URL.
        TDConfig config = TDConfig.getInstance(context, appId, serverUrl);
        // When debugModel is false, the config's default mode stays unchanged.
        if (debugModel) {
            config.setMode(TDConfig.ModeEnum.DEBUG);
        }
        mSDK = ThinkingAnalyticsSDK.sharedInstance(config);
        // Log output follows the debug flag at init. enableTrackLog can change it later.
        ThinkingAnalyticsSDK.enableTrackLog(debugModel);
        // 开启预置事件
        List<AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(AutoTrackEventType.APP_INSTALL);  // 渠道追踪
        eventTypeList.add(AutoTrackEventType.APP_START);    // APP启动(包含启动类型)
        eventTypeList.add(AutoTrackEventType.APP_END);      // APP关闭
        eventTypeList.add(AutoTrackEventType.APP_VIEW_SCREEN);  // $AppViewScreen
        eventTypeList.add(AutoTrackEventType.APP_CRASH);    // APP崩溃
        // Needs mSDK from sharedInstance, so it must come after it. It starts auto-tracking of
        // exactly the five types listed above.
        mSDK.enableAutoTrack(eventTypeList);
        // Set only after every step above has finished, so a failure earlier in init leaves isInit
        // false.
        init = true;
    }

    /**
     * 设置账号 ID
     *
     * @param accountId
     */
    public void login(String accountId) {
        if (mSDK != null)
            mSDK.login(accountId);
    }

    /**
     * 清除当前账号 ID
     */
    public void logout() {
        if (mSDK != null)
            mSDK.logout();
    }

    /**
     * 设置公共事件属性
     *
     * @param superProperties
     */
    public void setSuperProperties(JSONObject superProperties) {
        if (mSDK != null)
            mSDK.setSuperProperties(superProperties);
    }

    /**
     * 跟踪一个时长事件
     *
     * @param eventName
     */
    public void timeEvent(String eventName) {
        if (mSDK != null)
            mSDK.timeEvent(eventName);
    }

    /**
     * 跟踪一个不带属性的即时事件
     *
     * @param eventName
     */
    public void track(String eventName) {
        if (mSDK != null)
            mSDK.track(eventName);
    }

    /**
     * 安装包触发
     */
    public void trackAppInstall() {
        if (mSDK != null)
            mSDK.trackAppInstall();
    }

    /**
     * 跟踪一次首次事件
     *
     * @param firstCheckId
     * @param properties
     */
    public void trackFirst(String firstCheckId, JSONObject properties) {
        // Wraps the id and properties in a TDFirstEvent before sending.
        if (mSDK != null)
            mSDK.track(new TDFirstEvent(firstCheckId, properties));
    }

    /**
     * 跟踪一次可更新事件
     *
     * @param updateCheckId
     * @param properties
     * @param uniqueId
     */
    public void trackUpdate(String updateCheckId, JSONObject properties, String uniqueId) {
        // Wraps the id, properties and uniqueId in a TDUpdatableEvent before sending.
        if (mSDK != null)
            mSDK.track(new TDUpdatableEvent(updateCheckId, properties, uniqueId));
    }

    /**
     * 对于数值类型的属性, 可调用 user_add 进行累加操作
     *
     * @param jsonObject
     */
    public void user_add(JSONObject jsonObject) {
        if (mSDK != null)
            mSDK.user_add(jsonObject);
    }

    /**
     * user_append
     *
     * @param properties
     */
    public void user_append(JSONObject properties) {
        if (mSDK != null)
            mSDK.user_append(properties);
    }

    /**
     * 将指定用户删除
     */
    public void user_delete() {
        if (mSDK != null)
            mSDK.user_delete();
    }

    /**
     * user_set
     *
     * @param properties
     */
    public void user_set(JSONObject properties) {
        if (mSDK != null)
            mSDK.user_set(properties);
    }

    /**
     * user_setOnce
     *
     * @param properties
     */
    public void user_setOnce(JSONObject properties) {
        if (mSDK != null)
            mSDK.user_setOnce(properties);
    }

    /**
     * user_unset
     *
     * @param property
     */
    public void user_unset(String... property) {
        // The varargs arrive as one array. With no arguments, an empty array is passed on.
        if (mSDK != null)
            mSDK.user_unset(property);
    }

    /**
     * 跟踪一个带属性的事件
     *
     * @param eventName
     * @param properties
     */
    public void track(String eventName, JSONObject properties) {
        if (mSDK != null) {
            mSDK.track(eventName, properties);
        }
    }


    @Override
    public void user_add(String property, Number value) {
        // Single-property overload of user_add, separate from the JSONObject form above.
        if (mSDK != null)
            mSDK.user_add(property, value);
    }

    public static TAEventTracker getInstance() {
        return instance;
    }

    public ThinkingAnalyticsSDK getSDK() {
        // Null before init. Callers that use it directly must check for that.
        return mSDK;
    }

    public boolean isInit() {
        // True only once init has finished all of its steps.
        return init;
    }
}
