package com.lanlaro.app.ui.components

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.lanlaro.app.ui.screens.StickerStoreTabClick
import kotlinx.coroutines.CoroutineScope

/**
 * The sticker store's tabs, merged under the crop dialog's names: canvasSize holds the search
 * query, scale and baseScale the loading flag and the error, offsetX and offsetY the featured and
 * all packs; a tap selects the tab and loads its packs.
 */
@Composable
internal fun AvatarCropDialogTabs(
    tabs: List<String>,
    tabIndex: MutableIntState,
    canvasSize: MutableState<*>,
    scope: CoroutineScope,
    scale: MutableState<*>,
    baseScale: MutableState<*>,
    offsetX: MutableState<*>,
    offsetY: MutableState<*>
) {
    // A tab is selected when its list index equals tabIndex.
    tabs.forEachIndexed { i, s ->
        Tab(tabIndex.intValue == i,
            StickerStoreTabClick(i, tabIndex, canvasSize, scope, scale, baseScale, offsetX, offsetY),
            text = AvatarCropDialogTabLabel(s, i, tabIndex))
    }
}

/** A tab's label: its text, semibold while it is the selected tab. */
internal fun AvatarCropDialogTabLabel(label: String, index: Int, tabIndex: MutableIntState): @Composable () -> Unit = {
    Text(label, fontWeight = if (tabIndex.intValue == index) FontWeight.SemiBold else FontWeight.Normal)
}
