@file:JvmName("TimeFormats")

package util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private const val DAY_MS = 24 * 60 * 60 * 1000L

/** A moment as "yyyy-MM-dd HH:mm:ss", e.g. a record's start time. */
fun formatTime(time: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))

/** A day as "yyyy-MM-dd". */
fun Date.formatDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)

/**
 * The due date from the first day of the last period: 280 days later for a 28-day cycle, moved by
 * the difference for longer or shorter cycles. Null without a date.
 */
fun calculateDueDate(lastMenstrual: Date?, cycle: Int): Date? {
    lastMenstrual ?: return null
    return Calendar.getInstance().apply {
        timeInMillis = lastMenstrual.time + DAY_MS * (280 + cycle - 28)
    }.time
}

/** A length of time in ms as "mm:ss" (or "h:mm:ss" from one hour on); null or negative gives "00:00". */
fun formatDuration(ms: Long?): String {
    val seconds = ((ms ?: 0L) / 1000).coerceAtLeast(0)
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
}
