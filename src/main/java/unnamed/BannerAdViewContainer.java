package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;

/**
 * The app's banner view group and the adapter whose banner it shows.
 */
public class BannerAdViewContainer implements BannerContainer {
    private final ViewGroup mContainer;
    private BannerAdAdapter mAdapter;

    public BannerAdViewContainer(Activity activity, ViewGroup container) {
        mContainer = container;
    }

    public BannerAdAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BannerAdAdapter adapter) {
        mAdapter = adapter;
        adapter.showAd(this);
    }

    public void setVisible(boolean visible) {
        mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner networks refresh a shown banner themselves, so nothing is kept here.
     */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    @Override
    public View getContainerView() {
        return mContainer;
    }
}
