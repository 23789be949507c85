package com.lanlaro.app.ui.screens

import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

// Restarts SwipeActionBackground with the captured arguments.
class ChatListScreenSwipeActionBackgroundLambda(
    private val dismissDirection: SwipeToDismissBoxValue,
    private val isPinned: Boolean,
    private val isArchived: Boolean,
    private val changedFlags: Int,
) : Lambda<Unit>(2),
    @Composable () -> Unit {
    // The compose compiler passes the composer and the change flags itself.
    @Composable
    override fun invoke() {
        SwipeActionBackground(
            dismissDirection,
            isPinned,
            isArchived,
        )
    }
}
