// Stand-in for the LevelPlay SDK, ironSource part (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The root view of a native ad; registering an ad reports its impression. */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view setters keep nothing, so clicks on these views are never reported here, unlike the
     * real layout.
     */
    public void setTitleView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMediaView(LevelPlayMediaView view) {
    }

    public void setCallToActionView(View view) {
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        nativeAd.reportImpression();
    }
}
