/*
 * Serializable config holding a required app_id and four nullable audio placement ids;
 * kotlinx.serialization matches JSON keys to these property names.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class OdeeoConfig(
    val app_id: String,
    val audio_banner_placement_id: String?,
    val audio_icon_placement_id: String?,
    val audio_rewarded_banner_placement_id: String?,
    val audio_rewarded_icon_placement_id: String?
) {
    /**
     * Each decrypted label is paired with one field, and a null placement id is appended as the
     * text null.
     */
    override fun toString(): String = buildString {
        append(StringDecryptor.decrypt("", "")).append(app_id)
        append(StringDecryptor.decrypt("", "")).append(audio_banner_placement_id)
        append(StringDecryptor.decrypt("", "")).append(audio_icon_placement_id)
        append(StringDecryptor.decrypt("", "")).append(audio_rewarded_banner_placement_id)
        append(StringDecryptor.decrypt("", "")).append(audio_rewarded_icon_placement_id)
        append(')')
    }
}
