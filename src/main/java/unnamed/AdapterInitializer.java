package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Starts one platform's network SDK. SdkInitializer builds it by reflection from (String tag,
 * AdapterConfig) and calls preInit or init; both come to initialize.
 */
public abstract class AdapterInitializer {
    protected String tag;

    public AdapterInitializer(String tag, AdapterConfig config) {
        this.tag = tag;
    }

    public abstract void initialize(Activity activity, AdRequestParams requestParams);

    /**
     * Before the app's activity is known the network starts on the one the SDK holds, if any.
     */
    public void preInit(Context context, PlatformAdapter params) {
        Activity activity = context instanceof Activity ? (Activity) context : AdConfigManager.getInstance().getActivity();
        if (activity == null) {
            AdLogger.warn(tag, "preInit without an activity");
            return;
        }
        initialize(activity, params);
    }

    public void init(Activity activity, PlatformAdapter params) {
        initialize(activity, params);
    }
}
