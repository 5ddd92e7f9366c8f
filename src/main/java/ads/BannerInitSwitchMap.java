/*
 * Builds lookup tables, indexed by ordinal, for switches over BannerPosition and SdkInitState, and
 * fills them once in the static initializer.
 */
package ads;

import com.evlaLin.mediation.sdk.enums.BannerPosition;
import com.evlaLin.mediation.sdk.enums.SdkInitState;

/* Ordinal lookup tables for switches over BannerPosition and SdkInitState. */
public abstract class BannerInitSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Each table is sized by its enum's constant count, and constants not listed keep 0; for
        // example, Bottom maps to 1 and Top maps to 2.
        int[] iArr = new int[BannerPosition.values().length];
        // Each NoSuchFieldError is caught, so a runtime enum that lacks one constant still leaves
        // the other entries filled.
        try {
            iArr[BannerPosition.Bottom.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BannerPosition.Top.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[SdkInitState.values().length];
        try {
            iArr2[SdkInitState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[SdkInitState.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[SdkInitState.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = iArr2;
    }
}
