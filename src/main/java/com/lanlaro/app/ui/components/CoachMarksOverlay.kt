/*
 * Shows a four-step guided tour over the screen: a dim layer with a rounded transparent hole
 * around one region, plus a card explaining that region. The top-level steps list fixes the order
 * and, for each step, its title and text resources, the region to highlight and whether the card
 * sits below or above it. CoachMarksOverlay keeps only the index of the current step. Each
 * recomposition works out the highlight rectangle in pixels from the available size and fixed bar,
 * button and tab sizes, then places the card from that rectangle. Next moves the index forward and
 * calls onDismiss on the last step, as Skip does at any step.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/**
 * Order here is tour order, and the size sets both the counter and the last-step check. Only the
 * first step puts its card below the highlight; the others put it above.
 */
val steps = listOf(
    CoachStep(R.string.coach_search_title, R.string.coach_search_text, SpotlightArea.TOP_BAR, true),
    CoachStep(R.string.coach_compose_title, R.string.coach_compose_text, SpotlightArea.BOTTOM_RIGHT, false),
    CoachStep(R.string.coach_vault_title, R.string.coach_vault_text, SpotlightArea.BOTTOM_NAV_VAULT, false),
    CoachStep(R.string.coach_settings_title, R.string.coach_settings_text, SpotlightArea.BOTTOM_NAV_SETTINGS, false)
)

@Composable
fun CoachMarksOverlay(onDismiss: () -> Unit) {
    // Index into steps, starting at 0; remember keeps it across recompositions, so the tour
    // restarts at 0 only if the overlay leaves composition and comes back.
    var currentStep by remember { mutableIntStateOf(0) }
    // Stays in range because the Next button never raises the index past steps.size - 1.
    val step = steps[currentStep]

    // Fades the overlay in when it first appears.
    AnimatedVisibility(visible = true, enter = fadeIn(), exit = fadeOut()) {
        // The constraints are in pixels, matching the coordinates that drawBehind draws in, so
        // every rectangle below is computed in pixels.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val totalWidth = constraints.maxWidth.toFloat()
            val totalHeight = constraints.maxHeight.toFloat()
            // Each dp size is converted once with the current density so the arithmetic below
            // mixes only pixels.
            val topBarHeight = with(density) { 64.dp.toPx() }
            val navBarHeight = with(density) { 73.dp.toPx() }
            val fabSize = with(density) { 56.dp.toPx() }
            val fabMargin = with(density) { 16.dp.toPx() }
            val bottomPadding = with(density) { 8.dp.toPx() }
            // Splits the width into one equal slot a tab. Five tabs on 1000 px give 200 px each, so
            // slot 4 spans 800 to 1000.
            val itemWidth = totalWidth / BottomNavTab.entries.size

            // Used as a value with no else branch, so each SpotlightArea entry needs its own case
            // here.
            val spotlightRect = when (step.spotlightArea) {
                SpotlightArea.TOP_BAR -> Rect(0f, 0f, totalWidth, topBarHeight)
                // At 1 px per dp on a 400 by 800 screen, the button rectangle spans x 328 to 384
                // and y 655 to 711, just above the 73 px bar.
                SpotlightArea.BOTTOM_RIGHT -> {
                    val top = totalHeight - navBarHeight - fabSize - fabMargin
                    Rect(totalWidth - fabSize - fabMargin, top, totalWidth - fabMargin, totalHeight - navBarHeight - fabMargin)
                }
                // Slot index 3, the fourth tab from the left.
                SpotlightArea.BOTTOM_NAV_VAULT -> Rect(3 * itemWidth, totalHeight - navBarHeight, 4 * itemWidth, totalHeight)
                // Slot index 4, the fifth tab.
                SpotlightArea.BOTTOM_NAV_SETTINGS -> Rect(4 * itemWidth, totalHeight - navBarHeight, 5 * itemWidth, totalHeight)
            }

            // Dimmed overlay with a spotlight hole; swallows touches outside the card
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawBehind {
                        // Full dim darkening
                        drawRect(Color.Black.copy(alpha = 0.85f))
                        // Punch transparent hole
                        drawRoundRect(
                            Color.Transparent,
                            topLeft = Offset(spotlightRect.left - bottomPadding, spotlightRect.top - bottomPadding),
                            size = Size(
                                spotlightRect.width + bottomPadding * 2,
                                spotlightRect.height + bottomPadding * 2
                            ),
                            cornerRadius = androidx.compose.ui.geometry.CornerRadius(bottomPadding * 2, bottomPadding * 2),
                            blendMode = androidx.compose.ui.graphics.BlendMode.Clear
                        )
                    }
                    .clickable(
                        indication = null,
                        interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                        onClick = {}
                    )
            )

            // Tooltip card
            val tooltipTop = if (step.tooltipBelow) spotlightRect.bottom + bottomPadding * 2 else 0f
            // NaN is only a filler for below-steps; the offset below reads tooltipTop in that case
            // and never reads this value.
            val tooltipBottom = if (!step.tooltipBelow) spotlightRect.top - bottomPadding * 2 else Float.NaN

            // Drawn after the dim layer, so it sits on top and takes its own touches. With the 800
            // px example the above-case card starts at 655 - 16 = 639 px, minus 180 dp, about 459
            // dp from the top. For the top bar it starts at 64 + 16 = 80 px, plus 12 dp.
            Card(
                modifier = Modifier
                    .offset(
                        x = 0.dp,
                        y = with(density) {
                            // The above-case subtracts a fixed 180 dp to leave room for the card's
                            // height, so its top edge does not follow the real height of the text.
                            if (step.tooltipBelow) tooltipTop.toDp() + 12.dp else tooltipBottom.toDp() - 180.dp
                        }
                    )
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth(),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(8.dp)
            ) {
                // Holds the title, the body and then the row with the counter and buttons.
                Column(Modifier.padding(20.dp), Arrangement.Top, Alignment.Start) {
                    // The title and body both come from the resources of the current step, so they
                    // change when the index changes.
                    Text(
                        stringResource(step.titleRes),
                        color = MaterialTheme.colorScheme.onSurface, fontSize = 17.sp, fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        stringResource(step.textRes),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, lineHeight = 20.sp
                    )
                    Spacer(Modifier.height(16.dp))
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.SpaceBetween, Alignment.CenterVertically
                    ) {
                        // Shown as a one-based count, so index 0 of four steps reads "1 / 4".
                        Text(
                            "${currentStep + 1} / ${steps.size}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                            fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                        )
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // Ends the tour from any step without going through the rest.
                            TextButton(onDismiss) {
                                Text(stringResource(R.string.coach_skip), color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                            Spacer(Modifier.width(8.dp))
                            // Moves forward while steps remain; on index steps.size - 1 it calls
                            // onDismiss instead.
                            Button(
                                onClick = { if (currentStep < steps.size - 1) currentStep++ else onDismiss() },
                                shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary, contentColor = Color.Black)
                            ) {
                                // Uses the same test as onClick, so the finishing label shows on
                                // exactly the step where a press dismisses.
                                val label = if (currentStep < steps.size - 1) R.string.coach_next else R.string.coach_got_it
                                Text(stringResource(label), fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }
    }
}
