/*
 * Formats the current local time, or a given epoch-seconds value, with patterns taken from
 * StringDecryptor, and truncates epoch seconds to local midnight.
 */
package app.storage

import crypto.StringDecryptor
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

object DateUtil {
    /**
     * Built once, when DateUtil is first accessed, so a pattern that ofPattern rejects makes that
     * first access fail.
     */
    val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(StringDecryptor.decrypt("",""))

    fun getDateFormatString(): String {
        val now = LocalDateTime.now()
        return now.format(dateFormatter)
    }

    /**
     * Uses the default zone's Calendar: seconds become milliseconds, the time fields are zeroed
     * and the result goes back to seconds; in UTC, 90061 becomes 86400.
     */
    fun startOfDay(timeSeconds: Long): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timeSeconds * 1000
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis / 1000
    }

    val secondsFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(StringDecryptor.decrypt("",""))

    fun getDateFormatStringBySec(value: Long): String {
        // The value is read as seconds since the epoch and shown in the system default zone.
        val local = LocalDateTime.ofInstant(Instant.ofEpochSecond(value), ZoneId.systemDefault())
        return local.format(secondsFormatter)
    }
}
