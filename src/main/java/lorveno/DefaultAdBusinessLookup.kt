/*
 * Resolves a network name from the SDK config to its provider object by comparing it with the
 * decrypted names in order. The first match wins, and a name that matches none yields null.
 */
package lorveno

import crypto.StringDecryptor
import ad.audio.OdeeoProvider
import adapter.AdMobProvider
import ads.levelplay.LevelPlayProvider
import ads.max.AppLovinProvider

class DefaultAdBusinessLookup : AdBusinessLookup {
    override fun getAdBusiness(type: String): AdBusiness? {
        return when (type) {
            StringDecryptor.decrypt("", "") -> LevelPlayProvider.Instance
            StringDecryptor.decrypt("", "") -> AppLovinProvider
            StringDecryptor.decrypt("", "") -> OdeeoProvider
            StringDecryptor.decrypt("", "") -> AdMobProvider
            else -> null
        }
    }
}
