/*
 * Draws one of several small clickable pieces of UI, chosen by a single integer.
 * OfflineBannerContent holds a kind and a click callback, and its Content switch passes that same
 * callback to exactly one composable. Each private composable attaches the callback to its own
 * clickable element: a TextButton, an IconButton, a clickable Text or Row, or the ActionRow and
 * GroupActionRow helpers. Each also sets its own text, icon and colours from the theme and string
 * resources. No state is kept, so what appears depends only on the kind given at construction and
 * on the theme when it is composed.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import androidx.compose.material.icons.filled.Refresh
import com.lanlaro.app.ui.screens.ActionRow
import com.lanlaro.app.ui.screens.GroupActionRow
import com.lanlaro.app.ui.screens.VaultScreenButtonLambda

/**
 * The banner and the pieces R8 merged into its file, each taking one click action; [kind] picks
 * the one [Content] draws (0 the banner, then the pieces below in their order).
 */
class OfflineBannerContent(private val kind: Int, private val onRetryClick: () -> Unit) {
    /**
     * The kind never changes, so an instance always draws the same piece. Kinds 0 to 12 each map
     * to one composable, and every other Int, negative values included, falls to the else branch;
     * for example, kind 13 and kind -1 both draw OfflineBannerTopTextButton.
     */
    @Composable fun Content() {
        when (kind) {
            0 -> OfflineBanner(onRetryClick)
            1 -> OfflineBannerEmpty(onRetryClick)
            2 -> OfflineBannerRecent(onRetryClick)
            3 -> OfflineBannerExplore(onRetryClick)
            4 -> OfflineBannerScanQr(onRetryClick)
            5 -> OfflineBannerCreateChannel(onRetryClick)
            6 -> OfflineBannerCreateGroup(onRetryClick)
            7 -> OfflineBannerExportChat(onRetryClick)
            8 -> OfflineBannerNoConnection(onRetryClick)
            9 -> OfflineBannerShowAll(onRetryClick)
            // Kinds 9 and 10 call composables with identical bodies, so both draw the same Show
            // all text with the same styling and click behaviour.
            10 -> OfflineBannerShowAllSecondary(onRetryClick)
            11 -> OfflineBannerTopText(onRetryClick)
            12 -> OfflineBannerTopAction(onRetryClick)
            else -> OfflineBannerTopTextButton(onRetryClick)
        }
    }
}

@Composable
private fun OfflineBannerEmpty(onRetryClick: () -> Unit) {
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The button content is the vault list's load-more label, so this function supplies only
        // the click action and the centring.
        TextButton(onClick = onRetryClick) { VaultScreenButtonLambda(9) }
    }
}

@Composable
private fun OfflineBannerRecent(onRetryClick: () -> Unit) {
    // SpaceBetween places the section heading at the start of the full-width row and the clear
    // action at the end, with the free space between them.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = stringResource(id = R.string.section_recent), color = MaterialTheme.colorScheme.outlineVariant, fontWeight = FontWeight.Bold, fontSize = 11.sp, letterSpacing = 1.sp)
        // Only this text is clickable, so tapping the heading does nothing and the callback fires
        // only from this label.
        Text(text = stringResource(id = R.string.btn_clear_all), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Medium, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onRetryClick))
    }
}

@Composable
private fun OfflineBannerExplore(onRetryClick: () -> Unit) {
    // The four ActionRow wrappers differ only in icon and string resource, and each passes the
    // callback to ActionRow unchanged.
    ActionRow(Icons.Default.Explore, stringResource(id = R.string.action_explore_communities), onRetryClick)
}

@Composable
private fun OfflineBannerScanQr(onRetryClick: () -> Unit) {
    ActionRow(Icons.Default.QrCodeScanner, stringResource(id = R.string.action_scan_qr), onRetryClick)
}

@Composable
private fun OfflineBannerCreateChannel(onRetryClick: () -> Unit) {
    ActionRow(Icons.Default.Campaign, stringResource(id = R.string.action_create_channel), onRetryClick)
}

@Composable
private fun OfflineBannerCreateGroup(onRetryClick: () -> Unit) {
    ActionRow(Icons.Default.Groups, stringResource(id = R.string.action_create_group), onRetryClick)
}

@Composable
private fun OfflineBannerExportChat(onRetryClick: () -> Unit) {
    // Unlike the ActionRow pieces, the callback is wrapped in a lambda and passed as a named
    // onClick argument, and the lambda only calls onRetryClick.
    GroupActionRow(Icons.Default.Description, stringResource(id = R.string.menu_export_chat), onClick = { onRetryClick() })
}

@Composable
private fun OfflineBannerNoConnection(onRetryClick: () -> Unit) {
    // Modifier order matters here. The 10% error tint and the 20% error border are drawn first,
    // and clickable comes before padding, so the whole row, padding included, is the touch target.
    // The 16dp and 10dp padding only insets the content.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.error.copy(alpha = 0.1f), RectangleShape).border(width = 1.dp, color = MaterialTheme.colorScheme.error.copy(alpha = 0.2f), shape = RectangleShape).clickable(onClick = onRetryClick).padding(horizontal = 16.dp, vertical = 10.dp)) {
        // Unlike the top-bar refresh icon, this icon has a content description, so accessibility
        // services can announce it.
        Icon(imageVector = Icons.Default.WifiOff, contentDescription = stringResource(id = R.string.content_desc_no_connection), modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.error)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = stringResource(id = R.string.msg_connection_error), color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Medium, fontSize = 13.sp)
        Spacer(modifier = Modifier.width(8.dp))
        // The retry text has no click handler of its own, so a tap on it or on the message reaches
        // the same callback through the Row's clickable. Its 0.8 alpha sets it apart from the
        // full-strength message.
        Text(text = stringResource(id = R.string.retry), color = MaterialTheme.colorScheme.error.copy(alpha = 0.8f), fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
    }
}

@Composable
private fun OfflineBannerShowAll(onRetryClick: () -> Unit) {
    // Here too clickable comes before padding, so the 16dp horizontal and 8dp vertical padding is
    // part of the touch area.
    Text(text = stringResource(id = R.string.btn_show_all), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, modifier = Modifier.clickable { onRetryClick() }.padding(horizontal = 16.dp, vertical = 8.dp))
}

@Composable
private fun OfflineBannerShowAllSecondary(onRetryClick: () -> Unit) {
    Text(text = stringResource(id = R.string.btn_show_all), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, modifier = Modifier.clickable { onRetryClick() }.padding(horizontal = 16.dp, vertical = 8.dp))
}

@Composable
private fun OfflineBannerTopText(onRetryClick: () -> Unit) {
    // Uses the same pattern as the show-all text, but with the done string at 15sp instead of
    // 14sp.
    Text(text = stringResource(id = R.string.done), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, modifier = Modifier.clickable { onRetryClick() }.padding(horizontal = 16.dp, vertical = 8.dp))
}

/**
 * IconButton provides the touch target and the click ripple, and the callback is passed to it
 * unchanged.
 */
@Composable
private fun OfflineBannerTopAction(onRetryClick: () -> Unit) {
    // The icon is the contacts top bar's refresh icon, so only the click action is set here.
    IconButton(onClick = onRetryClick) { Icon(Icons.Default.Refresh, contentDescription = null) }
}

/**
 * Styling comes from the TextButton defaults; only the label and the click callback are set here.
 */
@Composable
private fun OfflineBannerTopTextButton(onRetryClick: () -> Unit) {
    // The label is the new-group top bar's "Next", so only the click action is set here.
    TextButton(onClick = onRetryClick) { Text(stringResource(id = R.string.next)) }
}
