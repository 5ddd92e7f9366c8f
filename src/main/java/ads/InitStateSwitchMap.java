/*
 * Builds once a table from SdkInitState ordinals to case numbers: NONE 1, FAIL 2, SUCCESS 3,
 * others 0.
 */
package ads;

import com.evlaLin.mediation.sdk.enums.SdkInitState;

/* Ordinal lookup table for switches over SdkInitState. */
public abstract class InitStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[SdkInitState.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is caught so only its slot
        // stays 0.
        try {
            iArr[SdkInitState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SdkInitState.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SdkInitState.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
