package unnamed;

import android.os.Bundle;

/**
 * The parameters SdkConfig holds for one platform; the app's extras are added before the
 * platform starts.
 */
public class PlatformAdapter extends AdRequestParams {

    public void setExtras(Bundle extras) {
        getParameters().putAll(extras);
    }
}
