package lorveno

/** An app-open (splash) ad of one ad network. */
abstract class BaseAppOpenAd : BaseAd()
