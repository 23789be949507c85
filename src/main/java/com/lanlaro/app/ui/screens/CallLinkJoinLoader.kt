package com.lanlaro.app.ui.screens

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.viewmodel.CallLinkJoinPhase
import com.lanlaro.app.viewmodel.CallLinkJoinUiState
import com.lanlaro.app.viewmodel.CallLinkJoinViewModel
import kotlinx.coroutines.launch

/** Starts a lookup for [slug] unless the state already holds that slug past the loading phase. */
internal suspend fun CallLinkJoinViewModel.runCallLinkLookup(slug: String) {
    // The same slug still in LOADING relaunches the lookup. Any later phase for that slug skips
    // it.
    if (_state.value.slug != slug || _state.value.phase == CallLinkJoinPhase.LOADING) {
        _state.value = CallLinkJoinUiState(phase = CallLinkJoinPhase.LOADING, slug = slug)
        // Captured before launching, so the coroutine looks up this slug even if state changes.
        val requestedSlug = _state.value.slug
        viewModelScope.launch {
            lookup(requestedSlug)
        }
    }
}
