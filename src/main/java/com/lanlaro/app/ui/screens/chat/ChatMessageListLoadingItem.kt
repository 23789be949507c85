/*
 * Because it extends LazyItemScope, this spinner row can only be emitted from inside a lazy list
 * item block, where it fills the row width like any other item.
 */
package com.lanlaro.app.ui.screens.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 聊天列表加载指示器 composable。
 * 显示一个居中的圆形进度旋转动画。
 */
@Composable
fun LazyItemScope.ChatMessageListLoadingItem() {
    // The full-width Box gives the spinner something to centre against horizontally, and the
    // vertical padding makes the row 24 + 2 × 12 = 48dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The spinner takes the theme's primary colour, so it follows light and dark colour
        // schemes.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
