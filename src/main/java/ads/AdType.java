/*
 * Enumerates ad kinds numbered 1 to 11 in declaration order; other code keys maps and tracking on
 * the constant name, not the number.
 */
package ads;

/**
 * Kinds of ad. {@link #getTypeName()} keys the SDK's per-kind maps and names the kind in tracking;
 * {@link #getValue()} numbers the kind.
 */
public enum AdType {
    BANNER(1),
    BANNER_ALT(2),
    SPLASH(3),
    NATIVE(4),
    INSERT(5),
    REWARD(6),
    CUSTOM(7),
    AUDIO_ICON(8),
    AUDIO_BANNER(9),
    AUDIO_REWARDED_ICON(10),
    AUDIO_REWARDED_BANNER(11);

    /** The kind whose shows are held back by the Facebook click-rate rule: the rewarded ad. */
    public static final AdType DEFAULT = REWARD;

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    /** Name of the kind. */
    public String getTypeName() {
        // Returns the constant's name, so renaming a constant changes every key and tracking label
        // built from it.
        return name();
    }

    /** Number of the kind. */
    public int getValue() {
        return value;
    }
}
