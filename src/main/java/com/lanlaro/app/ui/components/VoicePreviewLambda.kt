/*
 * Draws a clip's amplitudes as a progress-tinted bar waveform, places an animated child inside its
 * container, or adds one lazy grid cell per quick emoji. Both constructors fill the same three
 * fields, and invoke casts them back to whatever its branch expects, so a field's meaning depends
 * on classId. The caller must pair classId with matching field types, or a cast in invoke throws.
 * Compose supplies the single argument: a DrawScope, a placement scope or a lazy grid scope.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.lanlaro.app.ui.screens.QUICK_EMOJIS
import com.lanlaro.app.ui.screens.QuickEmojiCell

import kotlin.jvm.internal.Lambda

// Shared body for three single-argument lambdas, chosen by classId:
// 0 draws the voice waveform, 1 places animated content, anything else fills the quick emoji grid.
// accentColor holds a packed Color for 0 and the grid, and the packed container IntSize for 1.
class VoicePreviewLambda : Lambda<Unit>, Function1<Any?, Unit> {
    val classId: Int
    val waveform: Any?
    val progress: Any?
    val accentColor: Long

    constructor(
        transitionScope: AnimatedContentTransitionScopeImpl<*>,
        placeable: Placeable,
        containerSize: Long
    ) : super(1) {
        classId = 1
        waveform = transitionScope
        progress = placeable
        accentColor = containerSize
    }

    /**
     * With classId 0 the list must hold Numbers and state must be a MutableFloatState; any other
     * value besides 1 needs a SnapshotStateList<String> here.
     */
    constructor(list: List<*>, color: Long, state: MutableState<*>, classId: Int) : super(1) {
        this.classId = classId
        waveform = list
        accentColor = color
        progress = state
    }

    override fun invoke(arg: Any?) {
        when (classId) {
            0 -> {
                val scope = arg as DrawScope
                @Suppress("UNCHECKED_CAST")
                val bars = waveform as List<Number>
                val maxBars = 48
                // At most 48 bars are drawn, so a 60-sample list shows only its first 48 samples.
                val barCount = if (bars.size > maxBars) maxBars else bars.size

                with(scope) {
                    val barWidth = 3.dp.toPx()
                    // The leftover width is split evenly between bars. At a width of 300px with
                    // 9px bars and 10 bars, the gap is (300 - 90) / 9 ≈ 23.3px. The 1px floor can
                    // push many bars past the right edge, and a lone bar sits at barWidth / 2.
                    val gap = if (barCount > 1) {
                        ((scope.size.width - barCount * barWidth) / (barCount - 1)).coerceAtLeast(1f)
                    } else 0f
                    val maxBarHeight = scope.size.height * 0.85f
                    val centerY = scope.size.height / 2f
                    val currentProgress = (progress as MutableFloatState).floatValue
                    val accent = Color(accentColor.toULong())

                    for (i in 0 until barCount) {
                        // Clamping to 0.05 keeps silent samples visible, and the 4dp minimum below
                        // stops very short bars from vanishing.
                        val amplitude = if (i < bars.size) bars[i].toFloat().coerceIn(0.05f, 1f) else 0.1f
                        val h = (maxBarHeight * amplitude).coerceAtLeast(4.dp.toPx())
                        val x = i * (barWidth + gap) + barWidth / 2f
                        // Each bar is lit by where its centre falls across the width: a bar
                        // centred at 150 of 300px is full accent once progress reaches 0.5.
                        val barProgress = x / scope.size.width
                        val color = if (barProgress <= currentProgress) accent else accent.copy(alpha = 0.25f)

                        drawLine(
                            color = color,
                            start = Offset(x, centerY - h / 2f),
                            end = Offset(x, centerY + h / 2f),
                            strokeWidth = barWidth,
                            cap = StrokeCap.Round
                        )
                    }
                }
            }
            1 -> {
                val placementScope = arg as Placeable.PlacementScope
                val contentAlignment = (waveform as AnimatedContentTransitionScopeImpl<*>).contentAlignment
                val placeable = progress as Placeable
                // Width sits in the high 32 bits, height in the low 32 bits.
                val space = IntSize((accentColor shr 32).toInt(), accentColor.toInt())
                with(placementScope) {
                    // The alignment offset is always computed left-to-right, whatever the actual
                    // layout direction is.
                    placeable.place(
                        contentAlignment.align(
                            IntSize(placeable.width, placeable.height),
                            space,
                            LayoutDirection.Ltr
                        )
                    )
                }
            }
            else -> {
                val gridScope = arg as LazyGridScope
                @Suppress("UNCHECKED_CAST")
                val selectedEmojis = waveform as SnapshotStateList<String>
                val accent = Color(accentColor.toULong())
                val state = progress as MutableState<*>
                // Every cell gets the same selection list and state object, so a change made
                // through one cell is seen by all of them.
                gridScope.items(QUICK_EMOJIS) { emoji ->
                    QuickEmojiCell(emoji, selectedEmojis, accent, state)
                }
            }
        }
    }
}
