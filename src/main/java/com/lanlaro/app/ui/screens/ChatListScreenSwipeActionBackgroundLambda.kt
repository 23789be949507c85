package com.lanlaro.app.ui.screens

import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

// Restarts SwipeActionBackground with the captured arguments.
class ChatListScreenSwipeActionBackgroundLambda(
    private val dismissDirection: SwipeToDismissBoxValue,
    private val isPinned: Boolean,
    private val isArchived: Boolean,
    private val changedFlags: Int,
) : Lambda<Unit>(2),
    (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The changed argument passed to invoke is ignored. The captured flags, with bit 0 set,
        // are passed on after updateChangedFlags adjusts them.
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        SwipeActionBackground(
            dismissDirection,
            isPinned,
            isArchived,
            composer,
            updatedFlags,
        )
    }
}
