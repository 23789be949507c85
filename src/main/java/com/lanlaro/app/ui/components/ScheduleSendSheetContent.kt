/*
 * Lays out a titled column of schedule choices inside the sheet's ColumnScope: an optional today
 * slot, a fixed tomorrow slot, an optional Monday slot, a divider, then the custom entry. The
 * caller supplies every date, the hour, the zone, the formatter and the visibility flags, so this
 * composable keeps no state of its own beyond one remembered click lambda. All presets share the
 * same zone and formatter, so their results differ only in date and hour. Picking a preset leaves
 * showDatePicker untouched, and what follows onSchedule is up to the caller.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Builds the schedule-send sheet. Each preset row passes the UTC time text from scheduleAtLocalTime to
 * onSchedule, while the custom row only sets showDatePicker.
 */
@Composable
internal fun ColumnScope.ScheduleSendSheetContent(
    showTodayOption: Boolean,
    todayHour: Int,
    showMondayOption: Boolean,
    isMondayToday: Boolean,
    showDatePicker: MutableState<Boolean>,
    onSchedule: (String) -> Unit,
    today: LocalDate,
    systemZone: ZoneId,
    formatter: DateTimeFormatter,
    nextMonday: LocalDate,
) {
  Column(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.Top,
  ) {
    Text(
      text = stringResource(R.string.schedule_send_title),
      style = MaterialTheme.typography.titleMedium,
      color = MaterialTheme.colorScheme.onSurface,
      modifier = Modifier.padding(bottom = 12.dp),
    )
    // The label pads the hour to two digits, so a todayHour of 7 reads 07:00, and that same
    // todayHour goes to scheduleAtLocalTime.
    if (showTodayOption) {
      ScheduleOptionRow(
        icon = Icons.Default.Schedule,
        label = stringResource(R.string.schedule_today_at, "%02d:00".format(todayHour)),
        onClick = { onSchedule(scheduleAtLocalTime(systemZone, formatter, today, todayHour)) },
      )
    }
    // Always shown, with the date derived here by plusDays(1), so the last day of a month rolls
    // over into the first day of the next.
    ScheduleOptionRow(
      icon = Icons.Default.WbSunny,
      label = stringResource(R.string.schedule_tomorrow_9am),
      onClick = { onSchedule(scheduleAtLocalTime(systemZone, formatter, today.plusDays(1), 9)) },
    )
    // isMondayToday changes only the label wording, and the click schedules nextMonday at hour 9
    // whichever way the flag is set.
    if (showMondayOption) {
      ScheduleOptionRow(
        icon = Icons.Default.DateRange,
        label = stringResource(if (isMondayToday) R.string.schedule_next_monday_9am else R.string.schedule_monday_9am),
        onClick = { onSchedule(scheduleAtLocalTime(systemZone, formatter, nextMonday, 9)) },
      )
    }
    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = MaterialTheme.colorScheme.outlineVariant)
    // The handler is remembered with showDatePicker as its key, so recompositions reuse it until a
    // different state holder is passed in.
    ScheduleOptionRow(
      icon = Icons.Default.Edit,
      label = stringResource(R.string.schedule_custom),
      onClick = remember(showDatePicker) { { showDatePicker.value = true } },
      tint = MaterialTheme.colorScheme.primary,
    )
    Spacer(modifier = Modifier.height(16.dp))
  }
}
