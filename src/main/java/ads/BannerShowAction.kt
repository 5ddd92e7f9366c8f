/*
 * Ignores its Boolean argument, asks AdManager to show a banner with false, and returns true.
 */
package ads

import crypto.StringDecryptor

class BannerShowAction : Function1<Boolean, Boolean> {
    override fun invoke(result: Boolean): Boolean {
        AdManager.showBannerAd(
            StringDecryptor.decrypt("", ""),
            false
        )
        return true
    }
}
