/*
 * Draws the main screen's bottom bar, its tab icons and the archived-chats header row. The enum
 * fixes each tab's label resource. BottomNavTabIcon picks the filled or outlined icon and adds the
 * unread badge. ArchivedChatsRow is a separate tappable row for the archived chats. None of these
 * hold state: the caller owns the current tab and the expanded flag and changes them through the
 * callbacks.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Contacts
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/** The tabs of the main screen, in bar order. */
enum class BottomNavTab(val labelResId: Int) {
    /**
     * Each entry carries only its label's string resource; a new entry also needs a branch in
     * BottomNavTabIcon's when, which covers every tab.
     */
    CHATS(R.string.section_chats),
    CALLS(R.string.nav_calls),
    CONTACTS(R.string.section_contacts),
    VAULT(R.string.coach_vault_title),
    SETTINGS(R.string.screen_settings),
}

/** Bottom navigation of the main screen; [unreadCount] badges the chats tab. */
@Composable
fun MarsBottomNavBar(currentTab: BottomNavTab, onTabSelected: (BottomNavTab) -> Unit, unreadCount: Int) {
    // The bar uses the screen's background colour instead of NavigationBar's default container
    // colour.
    NavigationBar(containerColor = MaterialTheme.colorScheme.background) {
        // The items come from MarsBottomNavBarLambda, built from the same three inputs; its result
        // is called with the bar's content scope as this.
        MarsBottomNavBarLambda(currentTab, onTabSelected, unreadCount)(this)
    }
}

/** A tab's icon: filled when selected; the chats tab shows the unread count (99+ above 99). */
@Composable
fun BottomNavTabIcon(tab: BottomNavTab, isSelected: Boolean, unreadChatCount: Int, label: String) {
    // This when is an expression over the enum, so it must stay exhaustive; each tab switches
    // between its filled and outlined icon on selection.
    val icon = when (tab) {
        BottomNavTab.CHATS -> if (isSelected) Icons.AutoMirrored.Filled.Chat else Icons.AutoMirrored.Outlined.Chat
        BottomNavTab.CALLS -> if (isSelected) Icons.Filled.Call else Icons.Outlined.Call
        BottomNavTab.CONTACTS -> if (isSelected) Icons.Filled.Contacts else Icons.Outlined.Contacts
        BottomNavTab.VAULT -> if (isSelected) Icons.Filled.Lock else Icons.Outlined.Lock
        BottomNavTab.SETTINGS -> if (isSelected) Icons.Filled.Settings else Icons.Outlined.Settings
    }
    // Only the chats tab gets a badge, and only for a positive count; zero or a negative count
    // shows the bare icon.
    if (tab == BottomNavTab.CHATS && unreadChatCount > 0) {
        // Counts are capped for display: 42 shows as 42, while 150 shows as 99+.
        BadgedBox(badge = { Badge { Text(if (unreadChatCount > 99) "99+" else unreadChatCount.toString()) } }) {
            // The label is also the icon's content description, so screen readers announce the tab
            // by name.
            Icon(icon, contentDescription = label)
        }
    } else {
        Icon(icon, contentDescription = label)
    }
}

/** Row above the chat list that opens or closes the archived chats. */
@Composable
fun ArchivedChatsRow(count: Int, unreadCount: Int, expanded: Boolean, onClick: () -> Unit) {
    // The whole row is the tap target; the caller flips the state and passes the new expanded
    // value back.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(Icons.Default.Archive, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(16.dp))
        // The total count is always shown in brackets, even when it is zero.
        Text(
            text = "${stringResource(R.string.archived_chats)} ($count)",
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Medium,
            fontSize = 15.sp,
            modifier = Modifier.weight(1f),
        )
        // Unlike the nav bar badge, this count is not capped, so 150 shows as 150.
        if (unreadCount > 0) {
            Badge { Text(unreadCount.toString()) }
            Spacer(Modifier.width(8.dp))
        }
        // The chevron points up while expanded and down while collapsed.
        Icon(if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
