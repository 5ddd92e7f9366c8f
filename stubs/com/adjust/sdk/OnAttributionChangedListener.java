// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

/** Told of a new attribution. */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
