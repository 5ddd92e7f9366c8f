/*
 * Event listener whose three callbacks do nothing, for shows whose events need no handling.
 */
package ads

import lorveno.AdEventListener2
import com.evlaLin.mediation.sdk.enums.AdErrorCode

class NoOpAdListener : AdEventListener2 {
    override fun onAdShow(adUnitId: String) {
    }

    override fun onAdShowFail(adUnitId: String?, error: AdErrorCode) {
    }

    override fun onAdClose(adUnitId: String, rewarded: Boolean) {
    }
}
