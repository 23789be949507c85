/*
 * Builds the background-color picker row, or sets the chosen color index directly, depending on
 * classId, with both paths writing the same shared MutableIntState. With classId 0 the argument is
 * a LazyListScope and one circular swatch is added per BG_COLORS entry. Any other classId treats
 * the argument as a number and stores it as the selection. Both paths return Unit.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared lambda body; classId selects the color row or a plain index setter.
class StatusColorPicker(
    private val selectedColorIndex: MutableIntState,
    private val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: kotlin.Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as androidx.compose.foundation.lazy.LazyListScope
                // Each item gets its position i in BG_COLORS, so i is both the color to draw and
                // the value stored on click; an empty BG_COLORS adds no items.
                scope.items(BG_COLORS.size) { i ->
                    Box(modifier = Modifier.size(30.dp).clip(CircleShape).background(BG_COLORS[i])
                        .then(if (selectedColorIndex.intValue == i) {
                            // Only the swatch whose index equals the current selection gets the
                            // white ring; the others append an empty Modifier, which leaves the
                            // chain as it is.
                            Modifier.border(
                                2.dp,
                                Color.White,
                                CircleShape
                            )
                        } else Modifier).clickable {
                            // Both the old and the new swatch read intValue during composition, so
                            // this write redraws both, moving the ring and the check mark.
                            selectedColorIndex.intValue = i
                        }, contentAlignment = Alignment.Center) {
                        if (selectedColorIndex.intValue == i) {
                            Icon(
                                Icons.Default.Check,
                                null,
                                tint = Color.White.copy(alpha = 0.7f),
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                }
            }

            else -> {
                // A non-Number argument throws ClassCastException; toInt truncates wider values,
                // so 3L becomes 3.
                val i = (p1 as Number).toInt()
                selectedColorIndex.intValue = i
            }
        }
        return Unit
    }
}
