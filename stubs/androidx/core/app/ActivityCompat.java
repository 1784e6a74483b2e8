/*
 * Stand-in for androidx.core's ActivityCompat (served only as an AAR): hands the permission
 * request to the platform's Activity.requestPermissions.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
