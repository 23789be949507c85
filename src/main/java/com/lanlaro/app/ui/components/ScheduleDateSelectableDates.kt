/*
 * Allows a date only when its UTC milliseconds fall from todayMillis through maxMillis, with both
 * ends included.
 */
package com.lanlaro.app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates

@OptIn(ExperimentalMaterial3Api::class)
private class ScheduleDateSelectableDates(
  private val todayMillis: Long,
  private val maxMillis: Long,
) : SelectableDates {
  override fun isSelectableDate(utcTimeMillis: Long) = utcTimeMillis in todayMillis..maxMillis
}
