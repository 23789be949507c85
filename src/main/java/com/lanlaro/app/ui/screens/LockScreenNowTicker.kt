/*
 * Keeps the shared now state fresh about every 500 ms until lockedUntil passes, so a countdown
 * shown from it can advance.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Keeps [now] ticking while locked-out. */
internal suspend fun tickNow(
    lockedUntil: MutableState<Long>,
    now: MutableState<Long>
) {
    while (System.currentTimeMillis() < lockedUntil.value) {
        now.value = System.currentTimeMillis()
        delay(500)
    }
    // This last write sets now at or past the deadline, and it also runs once when there is no
    // active lockout.
    now.value = System.currentTimeMillis()
}
