/*
 * Re-invokes one of two message search row composables with the message, query, click handler and
 * flags captured at construction.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanlaro.app.data.model.Message

class `MessageSearchItemLambda`(
    private val `message`: Message,
    private val `highlightQuery`: String,
    private val `onClick`: () -> Unit,
    private val `changed`: Int,
    private val `default`: Int,
    private val `classId`: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Ignores changedFlags, passing the stored changed value with its lowest bit set; classId 0
   * picks MessageSearchItem, and any other value picks MessageSearchResultItem.
   */
  public override fun invoke(composer: Composer, changedFlags: Int): Unit {
    when(`classId`) {
      0 ->
      MessageSearchItem(message, highlightQuery, onClick, composer, updateChangedFlags(changed or 1), default)
          else ->
      MessageSearchResultItem(message, highlightQuery, onClick, composer, updateChangedFlags(changed or 1), default)
      }
  }
}
