/*
 * Draws a small round action button that scrolls a lazy list to its end, with a number badge over
 * its top edge. A click plays a long-press haptic first and then launches the scroll in the given
 * coroutine scope, because the animated scroll suspends. The last item is taken as
 * options.lastIndex, so the list's items are expected to line up with options. The badge shows
 * selectedIndex and is drawn only when that value is above zero.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.ui.theme.Accent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AnimatedVisibilityScope.PrivacyFabContent(selectedIndex: Int, feedback: HapticFeedback, scope: CoroutineScope, state: LazyListState, options: List<String>) {
    // The Box stacks its children, and the badge comes second, so it is painted on top of the
    // button.
    Box {
        FloatingActionButton(
            onClick = {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                scope.launch {
                    // An empty options list has lastIndex -1, so the guard skips the scroll rather
                    // than passing a negative item index.
                    if (options.isNotEmpty()) state.animateScrollToItem(options.lastIndex)
                }
            },
            content = { Icon(Icons.Default.KeyboardArrowDown, contentDescription = null) },
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            shape = CircleShape,
            elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 4.dp),
            modifier = Modifier.size(48.dp),
        )
        // A selectedIndex of 0, or any negative value, leaves out the badge entirely.
        if (selectedIndex > 0) {
            // The badge is pinned to the top center and lifted 6dp so it overlaps the button's
            // rim. With a 20dp height and a 20dp minimum width it stays a circle for one digit and
            // widens into a pill for longer text.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = (-6).dp)
                    .background(Accent, CircleShape)
                    .widthIn(min = 20.dp)
                    .height(20.dp)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Values over 99 are capped, so 150 shows "99+" and 42 shows "42". Together with
                // maxLines 1, this keeps the label short enough for the badge.
                Text(
                    text = if (selectedIndex > 99) "99+" else selectedIndex.toString(),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        }
    }
}
