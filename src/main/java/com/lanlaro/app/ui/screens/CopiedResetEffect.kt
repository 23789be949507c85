/*
 * Clears the copied flag after two seconds, unless cancelled during the wait.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun copiedResetEffect(copied: MutableState<Boolean>) {
    delay(2000)
    copied.value = false
}
