/*
 * Each kind carries a fixed number that does not depend on declaration order, so reordering the
 * constants leaves stored flags intact. Renaming a constant changes only the name that
 * getAdTypeName returns.
 */
package com.evlaLin.mediation.sdk.enums;

/**
 * Ad kinds that the game can remove with {@code EvlaLinSdk.setRemoveAd}; {@link #ALL} stands for every kind.
 */
public enum AdBanType {
    ALL(0),
    REWARD(1),
    INSERT(2),
    SPLASH(3),
    NATIVE(4),
    AUDIO(5),
    BANNER(6);

    private final int adType;

    AdBanType(int adType) {
        this.adType = adType;
    }

    /** Number of the kind; it ends the storage key of the kind's remove-ad flag. */
    public int getAdType() {
        return adType;
    }

    /** Name of the kind, for the log. */
    public String getAdTypeName() {
        return name();
    }
}
