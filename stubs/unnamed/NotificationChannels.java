/*
 * Stand-in for androidx's notification channel helper (served only as an AAR): makes the
 * platform's NotificationChannel.
 */
package unnamed;

import android.app.NotificationChannel;

public class NotificationChannels {

    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
