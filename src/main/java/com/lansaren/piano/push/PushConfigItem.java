/*
 * Holds one push configuration entry: an integer id, a type string and a time value. It is built
 * either from a map parsed from JSON or directly from values. PushManager keys these entries by
 * id, and it sets the time of free-song entries through setTime before scheduling them.
 */
package com.lansaren.piano.push;

import android.util.Log;

import java.util.Map;

public class PushConfigItem {

    private final String TAG = "PushConfigItem";
    private int mId;
    private String mType;
    private long mTime;

    /**
     * id must arrive as a Long and is narrowed to int. A missing or non-Long id stops the try
     * before time is read, so both stay 0, and the exception is only logged.
     */
    public PushConfigItem(Map<String, Object> valuesMap) {
        // Read outside the try so the type is kept even when id or time fails to parse.
        mType = (String) valuesMap.get("type");

        try {
            mId = ((Long) valuesMap.get("id")).intValue();
            if (valuesMap.containsKey("time")) {
                // time is optional and stays 0 when absent.
                mTime = (long) valuesMap.get("time");
            }
        } catch (Exception e) {
            Log.e(TAG, "parseInt error " + e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PushConfigItem");
        sb.append("{");
        sb.append("mId = " + mId);
        sb.append(", mType = " + mType);
        sb.append(", mTime = " + mTime);
        sb.append("}");
        return sb.toString();
    }

    public PushConfigItem(int id, String type, long time) {
        mId = id;
        mType = type;
        mTime = time;
    }

    public int getId() {
        return mId;
    }

    public long getTime() {
        return mTime;
    }

    public String getType() {
        return mType;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
