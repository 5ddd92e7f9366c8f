// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** A native ad's view, inflated from the binder's layout. */
public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        // Only inflates the layout; the SDK's view also finds the binder's part views in it.
        LayoutInflater.from(context).inflate(binder.mLayoutResId, this, true);
    }
}
