// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    /**
     * Carries no dimensions here, while LevelPlay's BANNER is 320 by 50.
     */
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize();

    private LevelPlayAdSize() {
    }
}
