// Stand-in for the ad service's SDK, which no registry serves here: a banner that stays empty
// (and so takes no room), since no ad network can be reached.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing in this stub, unlike the SDK, which fetches a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
