package unnamed;

import android.view.View;

/**
 * Where a banner adapter puts its view.
 */
public interface BannerContainer {
    View getContainerView();
}
