/*
 * Returns StringDecryptor.decrypt(encC, encD); encA, encB and activity are not used.
 */
package ads

import android.app.Activity
import crypto.StringDecryptor

fun resolveText(
    encA: String,
    encB: String,
    activity: Activity,
    encC: String,
    encD: String
): String = StringDecryptor.decrypt(encC, encD)
