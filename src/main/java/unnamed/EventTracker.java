/*
 * Declares, with no state or code, the calls an analytics client takes. They cover naming the user
 * by a distinct id or an account id and logging out, and setting super properties. Events can be
 * timed or tracked plain, with properties, under a check id, or as an app install. The user_ calls
 * change properties on the user's profile.
 */
package unnamed;

import org.json.JSONObject;

/**
 * An analytics client: events, super properties and the user's profile.
 */
public interface EventTracker {
    void identify(String distinctId);

    void login(String accountId);

    void logout();

    void setSuperProperties(JSONObject superProperties);

    void timeEvent(String eventName);

    void track(String eventName);

    void track(String eventName, JSONObject properties);

    void trackAppInstall();

    void trackFirst(String firstCheckId, JSONObject properties);

    void trackUpdate(String updateCheckId, JSONObject properties, String uniqueId);

    void user_add(JSONObject properties);

    void user_add(String property, Number value);

    void user_append(JSONObject properties);

    void user_delete();

    void user_set(JSONObject properties);

    void user_setOnce(JSONObject properties);

    void user_unset(String... properties);
}
