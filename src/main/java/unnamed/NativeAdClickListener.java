package unnamed;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;

/**
 * Told of a click on a native ad's own layout, outside the views its network handles.
 */
public interface NativeAdClickListener {
    void onDefaultNativeAdClicked(NativeAdAdapter adapter, String placeId);
}
