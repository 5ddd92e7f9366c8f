/*
 * Assigns an input string to a bucket by hashing it to a number from 0 to 99 and walking the
 * cumulative percentages, so the same string always lands in the same bucket.
 */
package app.storage

import crypto.StringDecryptor
import java.security.MessageDigest
import kotlin.math.abs

object TrafficSplitter {
    fun split(inputString: String, percentages: List<Int>): Int {
        require(percentages.sum() == 100) { StringDecryptor.decrypt("","") }
        for (percentage in percentages) {
            require(percentage >= 0) { StringDecryptor.decrypt("","") }
        }
        val digest = MessageDigest.getInstance(StringDecryptor.decrypt("","")).digest(inputString.toByteArray())
        // Shifting left by 8 for each byte keeps only the last four digest bytes in the Int.
        var hash = 0
        for (i in digest.indices) {
            hash = (hash shl 8) + (digest[i].toInt() and 0xff)
        }
        val percentage = abs(hash) % 100
        var cumulativePercentage = 0
        // With [30, 70], a value of 45 fails the cumulative 30 check and passes at 100, so it
        // returns index 1.
        for (i in percentages.indices) {
            cumulativePercentage += percentages[i]
            if (percentage < cumulativePercentage) {
                return i
            }
        }
        return percentages.size - 1
    }
}
