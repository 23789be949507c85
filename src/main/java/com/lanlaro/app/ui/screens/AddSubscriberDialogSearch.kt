/*
 * Clears the results when the trimmed query has fewer than two characters. Otherwise it waits 300
 * ms and stores what the search callback returns.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Debounced server user lookup (≥2 chars). */
internal suspend fun <T> addSubscriberDialogSearch(
 onSearchUsers: suspend (String) -> List<T>,
 searchQuery: MutableState<String>,
 serverResults: MutableState<List<T>>,
) {
 if (searchQuery.value.trim().length < 2) {
  serverResults.value = emptyList()
  return
 }
 delay(300) // debounce
 // The query is read again after the delay, so the text typed during the wait is what gets
 // searched.
 val query = searchQuery.value.trim()
 serverResults.value = onSearchUsers(query)
}
