/*
 * Two callable classes each hold the values a composable slot needs and draw that slot when
 * invoked with the receiving scope. MarsBottomNavBarLambda emits one navigation item per tab
 * entry, marking an item selected by equality with the stored tab and reporting clicks through the
 * callback. ArchivedChatsItemLambda draws the archived chats row and a divider, and flips the
 * shared expanded state it was given, so whoever owns that state sees each change.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/** Row content of the bottom navigation bar: one item per [BottomNavTab]. */
class MarsBottomNavBarLambda(
    private val selectedTab: BottomNavTab,
    private val onTabSelected: (BottomNavTab) -> Unit,
    private val unreadChatCount: Int
) {
    @Composable
    operator fun invoke(scope: RowScope) = with(scope) {
        // Items appear in the order of BottomNavTab.entries.
        for (tab in BottomNavTab.entries) {
            val isSelected: Boolean = tab == selectedTab
            // The label is resolved once and shared by the icon and the text slot.
            val label: String = stringResource(id = tab.labelResId)
            // The selection indicator is primary at 20% alpha, and unselected items use
            // outlineVariant.
            NavigationBarItem(
                selected = isSelected,
                onClick = { onTabSelected(tab) },
                icon = {
                    BottomNavTabIcon(
                        tab = tab,
                        isSelected = isSelected,
                        unreadChatCount = unreadChatCount,
                        label = label
                    )
                },
                label = { Text(text = label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    indicatorColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                    unselectedIconColor = MaterialTheme.colorScheme.outlineVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.outlineVariant
                )
            )
        }
    }
}

/** Lazy list item showing the archived chats row followed by a divider. */
class ArchivedChatsItemLambda(
    private val unreadArchivedCount: Int,
    private val expandedState: MutableState<Boolean>,
    private val archivedChats: List<*>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only the list size is read, so the element type does not matter; three archived chats
        // pass 3. The toggle writes the MutableState, so anything reading it recomposes.
        ArchivedChatsRow(
            archivedChats.size,
            unreadArchivedCount,
            expandedState.value,
            { expandedState.value = !expandedState.value }
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
    }
}
