package lorveno

/** Second name of [BaseNativeAd]. */
typealias NativeAdBase = BaseNativeAd
