// Stand-in for the ad SDK's (com.zipoapps, no artifact) banner view (PhShimmerBannerAdView), named
// in the word viewer's layout and binding. An empty frame: no ad is loaded or shown.
package com.zipoapps.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhShimmerBannerAdView extends FrameLayout {

    public PhShimmerBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
