package lorveno

/** An interstitial ad of one ad network. */
abstract class BaseInterstitialAd : BaseAd()
