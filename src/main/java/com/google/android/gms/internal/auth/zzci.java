/*
 * Looks up a string in a two-level map: the outer key is the URI's string form and the inner key
 * is flagKey. Returns null when the URI or its outer entry is missing.
 */
package com.google.android.gms.internal.auth;

import android.net.Uri;

import unnamed.ValueMap;

public final class zzci {
    private final ValueMap zza;

    public zzci(ValueMap values) {
        this.zza = values;
    }

    public final String zza(Uri uri, String prefKey, String overrideKey, String flagKey) {
        if (uri != null) {
            // The cast requires every value in the outer map to be a ValueMap.
            ValueMap entries = (ValueMap) this.zza.get(uri.toString());
            if (entries != null) {
                return (String) entries.get("" + flagKey);
            }
        }
        return null;
    }
}
