/* Stand-in for Google Mobile Ads' InitializationStatus (handed to the listener, nothing read). */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
