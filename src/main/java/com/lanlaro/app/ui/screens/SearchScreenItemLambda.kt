package com.lanlaro.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Content of the search screen's sections: either the "show more" row that toggles
 * a section's expanded state, or the animated section title picked from a list.
 */
internal class SearchScreenItemLambda private constructor(
    private val classId: Int,
    // Number of hidden results for the "show more" row, or the title index for the animated title
    private val remaining: Int,
    // The section's expanded state for the "show more" row, or the list of titles
    private val chatsExpanded: Any,
) {
    constructor(remaining: Int, chatsExpanded: MutableState<Boolean>, classId: Int) :
        this(classId, remaining, chatsExpanded)

    /**
     * classId 5 marks a title instance, where remaining holds the title index and chatsExpanded
     * holds the titles.
     */
    constructor(titles: List<String>, index: Int) : this(5, index, titles)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun LazyItemScope.ShowMoreItem() {
        // This throws ClassCastException on a title instance, because a list is not a
        // MutableState.
        val state = chatsExpanded as MutableState<Boolean>
        when (classId) {
            // Each tap flips the section's expanded flag, and reading state.value here recomposes
            // the row when it changes.
            0 -> ShowMoreButton(remaining, state.value, { state.value = !state.value })
            1 -> ShowMoreButton(remaining, state.value, { state.value = !state.value })
            2 -> ShowMoreButton(remaining, state.value, { state.value = !state.value })
            3 -> ShowMoreButton(remaining, state.value, { state.value = !state.value })
            else -> ShowMoreButton(remaining, state.value, { state.value = !state.value })
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun AnimatedVisibilityScope.SectionTitle() {
        // last() throws on an empty list. With three titles, an index of 3 or -1 shows titles[2].
        val titles = chatsExpanded as List<String>
        // Falls back to the last title when the index is out of range
        val title = if (remaining >= 0 && remaining <= titles.lastIndex) titles[remaining] else titles.last()
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
