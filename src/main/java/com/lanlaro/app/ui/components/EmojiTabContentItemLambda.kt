/*
 * Draws one item of a lazy emoji tab row and picks its layout by classId. A nonzero classId shows
 * recentEmojis[index] as a ThumbnailItem. Zero shows the category chip from
 * emojiCategories[index]. In both layouts a tap reports index through onCategorySelected, and the
 * item is highlighted when index equals selectedCategoryIndex.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.lanlaro.app.data.model.MediaItem

internal class EmojiTabContentItemLambda(
    private val selectedCategoryIndex: Int,
    private val classId: Int,
    private val recentEmojis: List<Any?>,
    private val onCategorySelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        if (classId != 0) {
            // Each element must be a MediaItem or the cast throws, and index must lie within
            // recentEmojis.
            val emoji = recentEmojis[index] as MediaItem
            val isSelected = index == selectedCategoryIndex
            // The click lambda is remembered, keyed on the callback and the index, so
            // recompositions reuse it until either of them changes.
            ThumbnailItem(
                emoji,
                isSelected,
                remember(onCategorySelected, index) {
                    { onCategorySelected(index) }
                },
            )
        } else {
            val category = emojiCategories[index]
            // The first category (recents) is hidden while there are no recent emojis
            if (index != 0 || recentEmojis.isNotEmpty()) {
                val isSelected = selectedCategoryIndex == index
                // For example, with classId 0 and no recents, index 0 draws nothing, while index 2
                // draws a chip that is selected only when selectedCategoryIndex is 2.
                FilterChip(
                    selected = isSelected,
                    onClick = remember(onCategorySelected, index) {
                        { onCategorySelected(index) }
                    },
                    label = { Text(category.icon) },
                    shape = RoundedCornerShape(20.dp),
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = MaterialTheme.colorScheme.secondaryContainer,
                        labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        selectedContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                        selectedLabelColor = MaterialTheme.colorScheme.primary,
                    ),
                )
            }
        }
    }
}
