package unnamed;

import android.os.Bundle;

/**
 * A platform's parameters, e.g. "common_test_device", "facebook_ad_click_control",
 * "max_oversea_user_id".
 */
public class AdRequestParams {
    private final Bundle mParameters = new Bundle();

    public Bundle getParameters() {
        return mParameters;
    }
}
