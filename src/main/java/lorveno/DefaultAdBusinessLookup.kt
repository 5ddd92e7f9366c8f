package lorveno

import crypto.StringDecryptor
import ad.audio.OdeeoProvider
import adapter.MediationAdapter
import ads.levelplay.LevelPlayProvider
import ads.max.AppLovinProvider

class DefaultAdBusinessLookup : AdBusinessLookup {
    override fun getAdBusiness(type: String): AdBusiness? {
        return when (type) {
            StringDecryptor.decrypt("", "") -> LevelPlayProvider.Instance
            StringDecryptor.decrypt("", "") -> AppLovinProvider
            StringDecryptor.decrypt("", "") -> OdeeoProvider
            StringDecryptor.decrypt("", "") -> MediationAdapter
            else -> null
        }
    }
}
