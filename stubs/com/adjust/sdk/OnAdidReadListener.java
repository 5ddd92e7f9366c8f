// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

/** Answers {@code Adjust.getAdid}. */
public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
