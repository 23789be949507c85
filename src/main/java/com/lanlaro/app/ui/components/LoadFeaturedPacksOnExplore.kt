package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Loads the featured packs the first time the explore sub-tab (index 1) is shown.
internal suspend fun LoadFeaturedPacksOnExplore(
    onLoadFeaturedPacks: () -> Unit,
    stickerSubTab: MutableIntState,
    exploreTabOpened: MutableState<Boolean>,
  ) {
        if(stickerSubTab.intValue == 1 && !exploreTabOpened.value)     {
          // The flag is set before loading, so reruns while index 1 stays selected load only once.
          exploreTabOpened.value = true
          onLoadFeaturedPacks()
      }
}
