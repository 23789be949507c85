/*
 * Suspend callback that sets all five captured section-expanded states to false.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class `SearchScreen61`(
    private val `chatsExpanded`: MutableState<Boolean>,
    private val `contactsExpanded`: MutableState<Boolean>,
    private val `channelsExpanded`: MutableState<Boolean>,
    private val `discoverExpanded`: MutableState<Boolean>,
    private val `messagesExpanded`: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
  /**
   * Ignores the scope and never suspends. Each state write lets composables that read that flag
   * recompose with the section collapsed.
   */
  public override suspend fun invoke(scope: CoroutineScope): Unit {
    chatsExpanded.value = false
    contactsExpanded.value = false
    channelsExpanded.value = false
    discoverExpanded.value = false
    messagesExpanded.value = false
  }
}
