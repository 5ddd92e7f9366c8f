package lorveno

/** An audio ad of one ad network. */
abstract class BaseAudioAd : BaseAd()
