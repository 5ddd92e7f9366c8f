// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk;

public interface AdPosition {
    enum BannerPosition implements AdPosition {
        BottomCenter
    }

    enum IconPosition implements AdPosition {
        BottomRight
    }
}
