/*
 * Collects Initializer modules in order, plus a debug flag. SdkCompatBase.init copies this list
 * and runs the modules in list order, so a module's position decides when it runs.
 */
package com.lansaren.opensdk.core.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加初始化模块，如友盟、推送等.如有相关的初始化模块，请使用此类添加
 *
 */
public class InitializerBuilder {

    /**
     * Order here is run order. The same instance is not filtered out, so adding it twice runs it
     * twice.
     */
    private final List<Initializer> mInitializerList = new ArrayList<>();
    private boolean debugMode;

    public InitializerBuilder addInitializer(Initializer initializer) {
        mInitializerList.add(initializer);
        return this;
    }

    /**
     * 添加初始化模块, 添加到第一位
     * @param initializer 初始化类
     * @return
     */
    public InitializerBuilder addInitializerFirst(Initializer initializer) {
        // Inserts at index 0 and shifts the rest, so the module added last by this method runs
        // first.
        mInitializerList.add(0, initializer);
        return this;
    }

    /**
     * 配置 ThinkingData 消息投递
     *
     * @param serverUrl
     */
    public void configThinkData(String serverUrl) {
    }

    /**
     * 配置 ThinkingData 消息投递
     *
     * @param dataAppId
     * @param serverUrl
     */
    public void configThinkData(String dataAppId, String serverUrl) {
        // Put at the front, so ThinkDataInitializer runs before every module added with
        // addInitializer. A later addInitializerFirst call still goes ahead of it.
        addInitializerFirst(new ThinkDataInitializer(dataAppId, serverUrl));
    }


    /**
     * 获取整个初始化模块的列表
     *
     * @return
     */
    public List<Initializer> getInitializerList() {
        // Returns the live list. SdkCompatBase copies its elements with addAll at init, so changes
        // made after init are not seen there.
        return mInitializerList;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 是否是debug模式, debug模式会有对应的log输出
     *
     * @param debugMode
     */
    public void setDebugMode(boolean debugMode) {
        // Read only during SdkCompatBase.init, so it must be set before that call.
        this.debugMode = debugMode;
    }
}
