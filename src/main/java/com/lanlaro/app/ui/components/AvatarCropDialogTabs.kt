package com.lanlaro.app.ui.components

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.lanlaro.app.ui.screens.StickerStoreTabClick
import kotlinx.coroutines.CoroutineScope

/**
 * The float states are typed MutableState<Float>, which MutableFloatState also implements.
 */
@Composable
internal fun AvatarCropDialogTabs(
    tabs: List<String>,
    tabIndex: MutableIntState,
    canvasSize: MutableState<IntSize>,
    scope: CoroutineScope,
    scale: MutableState<Float>,
    baseScale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>
) {
    // A tab is selected when its list index equals tabIndex.
    tabs.forEachIndexed { i, s ->
        Tab(tabIndex.intValue == i,
            StickerStoreTabClick(i, tabIndex, canvasSize, scope, scale, baseScale, offsetX, offsetY),
            text = AvatarCropDialogTabLabel(s, i, tabIndex))
    }
}
