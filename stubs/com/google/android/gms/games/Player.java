/*
 * Stand-in for Play Games' player: id and display name come from the account name.
 */
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;

    Player(String accountName) {
        mPlayerId = "g" + (accountName.hashCode() & 0xffffffffL);
        mDisplayName = accountName.split("@")[0];
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getHiResImageUri() {
        return Uri.parse("content://com.google.android.gms.games/avatar/" + mPlayerId);
    }
}
