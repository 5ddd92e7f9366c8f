/*
 * Runs or stops the device vibrator. Each method looks the vibrator up again on every call. On
 * Android 12 (API level S) and later it uses VibratorManager's default vibrator, and on earlier
 * versions it uses the Vibrator service directly.
 */
package app.storage

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import crypto.StringDecryptor

object VibratorHelper {
    fun vibrate(context: Context, milliseconds: Long) {
        val vibrator: Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        vibrator!!.vibrate(milliseconds)
    }

    fun vibrateCancel(context: Context) {
        val vibrator: Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        // Only the cancel call is guarded. A failure there is printed and swallowed, while
        // failures in the service lookup above still propagate.
        try {
            vibrator!!.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The pattern alternates off and on durations in milliseconds, starting with a delay. repeat
     * is the index to loop from, or -1 to play once. For example, [0, 200, 100, 200] with -1
     * vibrates twice for 200 ms with a 100 ms gap.
     */
    fun vibrate(context: Context, pattern: LongArray, repeat: Int) {
        val vibrator: Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        vibrator!!.vibrate(pattern, repeat)
    }
}
