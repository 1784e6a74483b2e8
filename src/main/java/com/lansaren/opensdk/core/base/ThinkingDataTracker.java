/*
 * EventTracker implementation that holds no state and sends every call to the TAEventTracker
 * singleton. Because nothing is stored here, any number of instances share one SDK, and calls made
 * before TAEventTracker.init are dropped silently there.
 */
package com.lansaren.opensdk.core.base;

import org.json.JSONObject;

import unnamed.EventTracker;

/**
 * @Description: ThinkingDataApi包装类
 */
public class ThinkingDataTracker implements EventTracker {

    @Override
    public void identify(String distinctId) {
        // The singleton ignores this until TAEventTracker.init has set up the SDK.
        TAEventTracker.getInstance().identify(distinctId);
    }

    @Override
    public void login(String accountId) {
        // Forwards the account id, which TAEventTracker passes to the SDK's login.
        TAEventTracker.getInstance().login(accountId);
    }

    @Override
    public void logout() {
        TAEventTracker.getInstance().logout();
    }

    @Override
    public void setSuperProperties(JSONObject superProperties) {
        // Forwards the properties, which TAEventTracker applies through the SDK's
        // setSuperProperties.
        TAEventTracker.getInstance().setSuperProperties(superProperties);
    }

    @Override
    public void timeEvent(String eventName) {
        TAEventTracker.getInstance().timeEvent(eventName);
    }

    @Override
    public void track(String eventName) {
        TAEventTracker.getInstance().track(eventName);
    }

    @Override
    public void trackAppInstall() {
        TAEventTracker.getInstance().trackAppInstall();
    }

    @Override
    public void trackFirst(String firstCheckId, JSONObject properties) {
        // Only the id and properties are passed here. TAEventTracker builds the TDFirstEvent.
        TAEventTracker.getInstance().trackFirst(firstCheckId, properties);

    }

    @Override
    public void trackUpdate(String updateCheckId, JSONObject properties, String uniqueId) {
        // TAEventTracker builds the TDUpdatableEvent from these three arguments.
        TAEventTracker.getInstance().trackUpdate(updateCheckId, properties, uniqueId);
    }

    @Override
    public void user_add(JSONObject properties) {
        // JSONObject overload. The single-property form is user_add(String, Number) below.
        TAEventTracker.getInstance().user_add(properties);
    }

    @Override
    public void user_append(JSONObject properties) {
        TAEventTracker.getInstance().user_append(properties);
    }

    @Override
    public void user_delete() {
        // Forwards the delete with no arguments. It runs only if the SDK has been set up.
        TAEventTracker.getInstance().user_delete();
    }

    @Override
    public void user_set(JSONObject properties) {
        TAEventTracker.getInstance().user_set(properties);
    }

    @Override
    public void user_setOnce(JSONObject properties) {
        TAEventTracker.getInstance().user_setOnce(properties);
    }

    @Override
    public void user_unset(String... properties) {
        // Forwards the varargs as one array, so the SDK receives the same names in the same order.
        TAEventTracker.getInstance().user_unset(properties);
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        TAEventTracker.getInstance().track(eventName, properties);
    }

    @Override
    public void user_add(String property, Number value) {
        // Numeric single-property overload, forwarded unchanged.
        TAEventTracker.getInstance().user_add(property, value);
    }
}
