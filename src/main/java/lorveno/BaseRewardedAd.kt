package lorveno

/** A rewarded ad of one ad network. */
abstract class BaseRewardedAd : BaseAd() {
    /** Whether the reward of the current show was earned. */
    var rewarded = false
}
