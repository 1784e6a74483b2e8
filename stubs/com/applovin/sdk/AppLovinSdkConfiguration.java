/* Stand-in for AppLovin's AppLovinSdkConfiguration (handed to the listener, nothing read). */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
