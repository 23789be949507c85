/*
 * Suspend callback that requests focus from the captured FocusRequester.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class `SearchScreen41`(
    private val `focusRequester`: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is not used.
   */
  public override suspend fun invoke(scope: CoroutineScope): Unit = focusRequester.requestFocus()
}
