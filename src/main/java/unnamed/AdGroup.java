package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of keys loaded together, with its value (floor price) and category: 0 high, 1 low,
 * 2 guaranteed, -1 none.
 */
public class AdGroup {
    private final String mId;
    private final double mValue;
    private final List<String> mKeyIds = new ArrayList<>();
    private int mCategory = -1;

    /**
     * @param keysJsonArray JSON array of key ids; a malformed one throws, so the entry is dropped
     */
    public AdGroup(String id, double value, String keysJsonArray) throws JSONException {
        mId = id;
        mValue = value;
        JSONArray keys = new JSONArray(keysJsonArray);
        for (int i = 0; i < keys.length(); i++) {
            mKeyIds.add(keys.getString(i));
        }
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public List<String> getKeyIds() {
        return mKeyIds;
    }

    public List<String> getAdKeyIds() {
        return mKeyIds;
    }

    public double getPrice() {
        return mValue;
    }

    public double getValue() {
        return mValue;
    }

    public boolean isHighValue() {
        return mCategory == 0;
    }

    public boolean isLowValue() {
        return mCategory == 1;
    }

    public boolean isGuaranteedValue() {
        return mCategory == 2;
    }

    public String getGroupName() {
        return mId;
    }
}
