// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation.rewarded;

/**
 * Has no name or amount here, while LevelPlay's reward carries both.
 */
public final class LevelPlayReward {
}
