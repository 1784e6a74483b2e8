/*
 * Holds one notification text and the push type it belongs to, read from a parsed JSON map.
 * PushManager indexes these by type to pick the text when a job fires.
 */
package com.lansaren.piano.push;

import java.util.Map;

public class PushMsgItem {
    private final String TAG = "PushMsgItem";
    private String mMsg;
    private String mType;

    public PushMsgItem(Map<String, Object> valuesMap){
        // A missing key leaves its field null, and a value that is not a String throws
        // ClassCastException.
        mMsg = (String)valuesMap.get("msg");
        mType = (String)valuesMap.get("type");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PushMsgItem");
        sb.append("{");
        sb.append("mType = " + mType);
        sb.append(", mMsg = " + mMsg);
        sb.append("}");
        return sb.toString();
    }

    public String getMsg() {
        return mMsg;
    }

    public String getType() {
        return mType;
    }
}
