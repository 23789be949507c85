/*
 * Draws one bar per day in messages7d, with a gap one bar wide between bars and half a bar before
 * the first; a count equal to maxCount reaches 90 percent of the canvas height.
 */
package com.lanlaro.app.ui.components.groupinfo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.lanlaro.app.data.model.GroupStatsData

fun DrawScope.drawGroupStats(stats: GroupStatsData, maxCount: Int, barColor: Color) {
    val barWidth = size.width / (stats.messages7d.size * 2f)
    stats.messages7d.forEachIndexed { index, day ->
        val ratio = day.count.toFloat() / maxCount
        val barHeight = size.height * ratio * 0.9f
        drawRect(color = barColor, topLeft = Offset(index * barWidth * 2 + barWidth / 2, size.height - barHeight), size = Size(barWidth, barHeight))
    }
}
