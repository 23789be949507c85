/*
 * Suspends while the pager animates its scroll to the given page index.
 */
package com.lanlaro.app.ui.screens

internal suspend fun animatePagerToPage(pagerState: androidx.compose.foundation.pager.PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
