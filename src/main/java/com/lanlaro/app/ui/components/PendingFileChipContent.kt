/*
 * Draws one tab label as a composable object. The text is semibold and primary-coloured when the
 * shared selected-index state equals this chip's index. A rounded count badge follows it when the
 * count at that index is positive. Reading state.intValue during composition makes each chip
 * recompose when the selection changes.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 标签单项内容：文本 + 计数角标（超过 99 显示 99+）。
 */
internal class PendingFileChipContent(
    private val index: Int,
    private val text: String,
    private val sizes: List<Int>,
    private val state: MutableIntState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val isSelected = state.intValue == index
        val fw = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        val color = if (isSelected) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.outlineVariant
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            Text(
                text = text,
                color = color,
                fontSize = 13.sp,
                fontWeight = fw,
            )
            // A count of 0 or less shows neither the spacer nor the badge. The index must be a
            // valid position in sizes, or this lookup throws.
            if (sizes[index] > 0) {
                Spacer(Modifier.width(6.dp))
                // The 10.dp corner radius with small padding gives a pill-shaped badge on the
                // primary colour.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(10.dp))
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The text is capped at two digits, so 5 shows "5", 99 shows "99" and 150
                    // shows "99+".
                    Text(
                        text = if (sizes[index] > 99) "99+" else sizes[index].toString(),
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 14.sp,
                    )
                }
            }
        }
    }
}
