/*
 * Draws a circular transfer indicator: a dark disc holding a ring and a close or retry icon. A tap
 * calls onCancel while ACTIVE and onResume while PAUSED. Progress animates toward the clamped
 * value, and a spin transition feeds the indeterminate case. On each state change,
 * animateDoneAlpha sets an alpha target that animateFloatAsState eases the whole box toward. All
 * of these values go into drawProgressRing together with the state.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/** Where a transfer shown by [TelegramProgressRing] stands. */
enum class TelegramProgressState { IDLE, ACTIVE, PAUSED, DONE }

/**
 * Round transfer indicator over media: a ring filled to [progress] (0..1; null spins without a
 * value). While the transfer runs a tap cancels it, while paused a tap resumes it; once DONE the
 * ring stays a moment and fades out.
 */
@Composable
fun TelegramProgressRing(
    progress: Float?,
    state: TelegramProgressState,
    onCancel: () -> Unit,
    onResume: () -> Unit,
    size: Dp = 48.dp,
    modifier: Modifier = Modifier,
) {
    // The ring spins only when no progress is known and the transfer is running. A null progress
    // in any other state animates to 0.
    val indeterminate = progress == null && state == TelegramProgressState.ACTIVE
    // Clamped, so out-of-range input such as 1.3 or -0.2 animates to 1 or 0.
    val animatedProgress = animateFloatAsState((progress ?: 0f).coerceIn(0f, 1f), label = "ringProgress")
    // One full turn per second, looping. The transition runs in every state; only drawProgressRing
    // decides whether to use it.
    val spin = rememberInfiniteTransition(label = "ringSpin").animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)), label = "spin",
    )
    // Starts fully opaque and is remembered, so recomposition does not reset a fade in progress.
    val doneAlphaTarget = remember { mutableFloatStateOf(1f) }
    LaunchedEffect(state) { animateDoneAlpha(state, doneAlphaTarget) }
    val alpha = animateFloatAsState(doneAlphaTarget.value, label = "ringAlpha")
    Box(
        modifier = modifier
            .size(size)
            .alpha(alpha.value)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.45f))
            .clickable {
                // A tap in IDLE or DONE does nothing, though the box stays clickable.
                when (state) {
                    TelegramProgressState.ACTIVE -> onCancel()
                    TelegramProgressState.PAUSED -> onResume()
                    else -> Unit
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            drawProgressRing(2.5.dp, Color.White.copy(alpha = 0.25f), indeterminate, Color.White, state, alpha, spin, animatedProgress)
        }
        // PAUSED shows the retry icon and ACTIVE the close icon. IDLE and DONE show only the ring.
        if (state == TelegramProgressState.PAUSED) {
            Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.retry), tint = Color.White, modifier = Modifier.size(size * 0.45f))
        } else if (state == TelegramProgressState.ACTIVE) {
            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cancel), tint = Color.White, modifier = Modifier.size(size * 0.4f))
        }
    }
}
