package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

// Stores the query in the recent searches (at most 10, no duplicates) once it has two or more characters
internal suspend fun saveRecentSearch(
    query: String,
    context: Context,
    recentSearches: MutableState<List<String>>
) {
    // Length is checked before trimming, so "a " passes and "a" is stored.
    if (query.length >= 2) {
        var existing = recentSearches.value
        val trimmed = query.trim()
        if (trimmed.isNotBlank()) {
            // The comparison is case-sensitive. A repeated query moves to the front instead of
            // appearing twice.
            val newList = listOf(trimmed) + existing.filter { !it.equals(trimmed) }
            existing = newList.take(10)
            saveRecentSearches(context, existing)
        }
        // A blank trimmed query leaves the list unchanged but still sets it.
        recentSearches.value = existing
    }
}
