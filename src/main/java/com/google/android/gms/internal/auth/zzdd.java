/*
 * Keeps a cache of instances keyed by name, shared by the whole process and guarded by the zzdd
 * class lock. zza looks up an instance by name under that lock. While it handles a missing
 * instance, disk reads are briefly allowed under StrictMode. zzc walks the cached instances and
 * then empties the cache.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import java.util.Map;

import unnamed.CompactMap;

public final class zzdd implements zzcl {
    /**
     * This map is shared by all callers, and every read or write of it in this class happens while
     * holding the zzdd class lock.
     */
    private static final Map<String, zzdd> zza = new CompactMap();
    private SharedPreferences zzb;
    private SharedPreferences.OnSharedPreferenceChangeListener zzc;

    public static zzdd zza(Context context, String name, Runnable loadFromStorage) {
        if (zzcc.zzb()) {
            throw null;
        }
        zzdd instance;
        synchronized (zzdd.class) {
            Map<String, zzdd> instances = zzdd.zza;
            instance = instances.get(name);
            if (instance == null) {
                // allowThreadDiskReads returns the thread's previous policy, and the finally block
                // puts it back so the relaxed policy does not outlast this call.
                StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                try {
                    throw null;
                } finally {
                    StrictMode.setThreadPolicy(allowThreadDiskReads);
                }
            }
        }
        return instance;
    }

    /**
     * Being static synchronized already takes the class lock. The inner block takes the same
     * monitor again, which Java allows because monitors are reentrant.
     */
    public static synchronized void zzc() {
        synchronized (zzdd.class) {
            Map<String, zzdd> instances = zzdd.zza;
            for (zzdd store : instances.values()) {
                SharedPreferences sharedPreferences = store.zzb;
                throw null;
            }
            instances.clear();
        }
    }

    @Override
    public final Object zzb(String key) {
        throw null;
    }
}
