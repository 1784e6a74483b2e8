/*
 * Stand-in for Google Play services' Scope: an access scope asked for at sign-in.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }
}
