package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * One cache: the groups it loads from, in config order, its ad format ("type") and whether it
 * loads on its own.
 */
public class AdCacheSettings {
    private final String mId;
    private final List<String> mChildIds = new ArrayList<>();
    private final boolean mAutoLoad;
    private final String mType;

    /**
     * @param childJsonArray JSON array of group ids; a missing or malformed one throws
     */
    public AdCacheSettings(String id, String childJsonArray, boolean isAutoLoad, String type) throws JSONException {
        mId = id;
        JSONArray children = new JSONArray(childJsonArray);
        for (int i = 0; i < children.length(); i++) {
            mChildIds.add(children.getString(i));
        }
        mAutoLoad = isAutoLoad;
        mType = type;
    }

    public boolean isAutoLoad() {
        return mAutoLoad;
    }

    public String getGroupId() {
        return mId;
    }

    public List<String> getChildIds() {
        return mChildIds;
    }

    public List<String> getGroupIds() {
        return mChildIds;
    }

    public List<String> getGroupNames() {
        return mChildIds;
    }

    public String getType() {
        return mType;
    }

    public String getAdFormat() {
        return mType;
    }
}
