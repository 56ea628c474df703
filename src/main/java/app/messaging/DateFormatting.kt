/*
 * Formats chat timestamps and relative ages, and converts between LocalDateTime and java.util.Date
 * in the device's default zone. Three localized formatters are built once in the init block and
 * shared by formatChatDate and formatMedium. timeAgo instead picks string resources by fixed
 * second thresholds.
 */
package app.messaging

import android.content.res.Resources

import com.minerel.minerel.R

import app.util.AppHelpers

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

import java.util.Date

object DateFormatting {
    private val shortFormatter: DateTimeFormatter?
    private val mediumFormatter: DateTimeFormatter?
    private val longFormatter: DateTimeFormatter?

    fun formatChatDate(date: LocalDateTime?, upper: LocalDateTime, yesterdayFormatted: String?): String {
        // Both sides are cut to midnight so the same-day and yesterday tests compare calendar
        // days, not times of day; a null date throws here.
        val d1 = LocalDateTime.of(
            date!!.year,
            date.monthValue,
            date.dayOfMonth,
            0,
            0
        )
        val d2 = LocalDateTime.of(
            upper.year,
            upper.monthValue,
            upper.dayOfMonth,
            0,
            0
        )
        if (d1 == d2) return date.format(shortFormatter)
        // yesterdayFormatted must be non-null, but it is only read when date falls on the calendar
        // day before upper.
        if (d1.plusDays(1) == d2) return yesterdayFormatted!!
        // This compares against upper's midnight: a date three days earlier gives its weekday
        // name, while one eight days earlier falls through. A date on a later day than upper also
        // ends here.
        if (date.plusDays(7).compareTo(d2) > 0) return AppHelpers.capitalize(date.dayOfWeek.toString())
        // Removing ", " plus upper's year drops the year from same-year dates in locales whose
        // long pattern writes it that way; other years stay intact.
        val s = date.format(longFormatter)
        return s.replace(", " + upper.year, "")
    }

    // Counts the full years from start to end
    fun daysBetween(start: LocalDateTime?, end: LocalDateTime): Int {
        if (start == null) return 0
        var n = end.year - start.year
        // Steps back one when end has not yet reached start's anniversary, e.g. start in June of
        // year Y and end in March of Y+5 give 5 - 1 = 4.
        if (start.compareTo(end.minusYears(n.toLong())) > 0) n -= 1
        return n
    }

    fun timeAgo(secondsAgo: Long, r: Resources): String {
        if (secondsAgo < 0) return r.getString(R.string.not_yet)
        if (secondsAgo < 1) return r.getString(R.string.just_now)
        if (secondsAgo < 1 * 60) {
            return if (secondsAgo.toInt() == 1) r.getString(R.string.one_second_ago) else r.getString(
                R.string.n_seconds_ago,
                secondsAgo.toString()
            )
        }
        // 60 to 119 seconds all read as one minute.
        if (secondsAgo < 2 * 60) return r.getString(R.string.one_minute_ago)
        if (secondsAgo < 45 * 60) return r.getString(
            R.string.n_minutes_ago,
            (secondsAgo / 60).toInt().toString()
        )
        // Reached from 45 minutes on, so 2700 to 7199 s (e.g. 3000 s) all read as one hour.
        if (secondsAgo < 2 * 3600) return r.getString(R.string.one_hour_ago)
        if (secondsAgo < 24 * 3600) return r.getString(
            R.string.n_hours_ago,
            (secondsAgo / 3600).toInt().toString()
        )
        if (secondsAgo < 48 * 3600) return r.getString(R.string.yesterday)
        // Whole days by integer division, e.g. 200000 s gives 2.
        if (secondsAgo < 30 * 24 * 3600) return r.getString(
            R.string.n_days_ago,
            (secondsAgo / (24 * 3600)).toInt().toString()
        )
        // Months are fixed 30-day blocks: 40 days gives 1 and the single-month string. The branch
        // ends below 360 days.
        if (secondsAgo < 12 * 30 * 24 * 3600) {
            val months = (secondsAgo / (30 * 24 * 3600)).toInt()
            return if (months <= 1) r.getString(R.string.one_month_ago) else r.getString(
                R.string.n_months_ago,
                months.toString()
            )
        }
        // Years are 360-day blocks, so 365 days gives 12 months, then 1, and the one-year string.
        val years = (secondsAgo / (30 * 24 * 3600) / 12).toInt()
        return if (years <= 1) r.getString(R.string.one_year_ago) else r.getString(
            R.string.n_years_ago,
            years.toString()
        )
    }

    @JvmStatic
    fun toDate(dateTime: LocalDateTime): Date {
        // With no preferred offset, a local time in a daylight-saving overlap takes the earlier
        // offset, and one in a gap is moved forward by the gap's length.
        val instant = ZonedDateTime.ofLocal(dateTime, ZoneId.systemDefault(), null)
        val duration = Instant.ofEpochSecond(instant.toEpochSecond(), instant.toLocalTime().nano.toLong())
        // An overflow in toEpochMilli surfaces to callers as IllegalArgumentException.
        return try {
            Date(duration.toEpochMilli())
        } catch (e: ArithmeticException) {
            throw IllegalArgumentException(e)
        }
    }

    @JvmStatic
    fun fromDate(date: Date): LocalDateTime {
        val instant = Instant.ofEpochMilli(date.time)
        // Inverse of toDate, using the same default zone.
        return ZonedDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDateTime()
    }

    fun formatMedium(date: LocalDateTime): String {
        return date.format(mediumFormatter)
    }

    /**
     * Midnight of the given day; month runs from 1 to 12.
     */
    fun fromYmd(year: Int, month: Int, day: Int): LocalDateTime {
        return LocalDateTime.of(year, month, day, 0, 0)
    }

    /**
     * dateTime's year with the given month, day and time.
     */
    fun withTime(dateTime: LocalDateTime, month: Int, day: Int, hour: Int, minute: Int, second: Int): LocalDateTime {
        // Only the year comes from dateTime; an invalid month and day combination makes
        // LocalDateTime.of throw.
        return LocalDateTime.of(dateTime.year, month, day, hour, minute, second)
    }

    /**
     * The short formatter gives time only, while medium and long give date only, each using the
     * default locale when created.
     */
    init {
        val SHORT = FormatStyle.SHORT
        shortFormatter = DateTimeFormatter.ofLocalizedTime(SHORT)
        val MEDIUM = FormatStyle.MEDIUM
        mediumFormatter = DateTimeFormatter.ofLocalizedDate(MEDIUM)
        val LONG = FormatStyle.LONG
        longFormatter = DateTimeFormatter.ofLocalizedDate(LONG)
    }
}

/**
 * Midnight of the same calendar date, dropping the time of day.
 */
fun LocalDateTime.startOfDay(): LocalDateTime = toLocalDate().atStartOfDay()
