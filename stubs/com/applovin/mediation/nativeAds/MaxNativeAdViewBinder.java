// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation.nativeAds;

/** Names the layout of a native ad view and the views in it that show each part of the ad. */
public class MaxNativeAdViewBinder {
    final int mLayoutResId;

    private MaxNativeAdViewBinder(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    /** Builds a {@link MaxNativeAdViewBinder}; each setter names the view of one part of the ad. */
    public static class Builder {
        private final int mLayoutResId;

        public Builder(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        /**
         * This setter and the others drop the id, while the SDK's binder keeps each one for the
         * view to find.
         */
        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(mLayoutResId);
        }
    }
}
