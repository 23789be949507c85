/*
 * Turns a chosen local date and hour into a UTC timestamp string, moving to the next day when that
 * hour has already passed in the given zone.
 */
package com.lanlaro.app.ui.components

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal fun scheduleAtLocalTime(
    zone: ZoneId,
    formatter: DateTimeFormatter,
    date: java.time.LocalDate,
    hour: Int
): String {
    // Minutes are fixed at zero, and atTime throws if the hour is outside 0–23.
    val dt = date.atTime(hour, 0).atZone(zone)
    // For example, at 15:30 a request for 09:00 today yields 09:00 tomorrow in local time, which
    // is then converted to UTC.
    return if (dt.isBefore(ZonedDateTime.now(zone))) {
        date.plusDays(1).atTime(hour, 0).atZone(zone)
            .withZoneSameInstant(ZoneOffset.UTC)
            .format(formatter)
    } else {
        dt.withZoneSameInstant(ZoneOffset.UTC).format(formatter)
    }
}

/**
 * The returned handler computes the time only when clicked, so the past-hour check is made at the
 * moment of the click.
 */
private fun scheduleTodayClick(
    today: LocalDate,
    todayHour: Int,
    systemZone: ZoneId,
    formatter: DateTimeFormatter,
    onSchedule: (String) -> Unit
): () -> Unit = {
    onSchedule(scheduleAtLocalTime(systemZone, formatter, today, todayHour))
}
