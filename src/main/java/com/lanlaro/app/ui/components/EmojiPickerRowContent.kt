/*
 * Fills a LazyListScope with one picker entry per element of packs: pack tabs for variant 0,
 * reaction chips otherwise. Each branch builds a single EmojiPickerItemContent shared by every
 * item and hands each index to it.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState

internal class EmojiPickerRowContent(
    private val packs: List<*>,
    private val selectedPackIndex: MutableIntState,
    private val variant: Int,
) : Function1<LazyListScope, Unit> {
      override fun invoke(p1: LazyListScope) {
        when (variant) {
          0 -> {
            packItems(p1)
          }
          else -> {
            reactionItems(p1)
          }
        }

      }


    private fun packItems(scope: LazyListScope) {
        val content = EmojiPickerItemContent(packs, selectedPackIndex, 0)
        scope.items(count  = packs.size,
          itemContent = { index -> content.invoke(index) })
      }
    private fun reactionItems(scope: LazyListScope) {
        val content = EmojiPickerItemContent(packs, selectedPackIndex, 1)
        // A null key and a null contentType keep the default position-based keys, so item state
        // follows the index rather than the reaction.
        scope.items(count  = packs.size,
              key  = null,
              contentType  =  { null },
          itemContent = { index -> content.invoke(index) })
      }
}
