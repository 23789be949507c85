package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Placeholder blocks in the shape of the settings home (profile card, three groups) while it loads. */
@Composable
fun SettingsSkeleton() = SkeletonBlocks(listOf(112.dp, 220.dp, 220.dp, 280.dp))

/** Placeholder blocks in the shape of the data and storage cards while the usage loads. */
@Composable
fun DataStorageSkeleton() = SkeletonBlocks(listOf(180.dp, 48.dp, 48.dp))

@Composable
private fun SkeletonBlocks(heights: List<Dp>) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        heights.forEach { h ->
            Box(
                Modifier.fillMaxWidth().height(h).clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f))
            )
        }
    }
}
