/*
 * A shared lambda whose behaviour is chosen by classId: list item keys, backup code labels, an
 * empty dispose handler, and a horizontal slide transition whose offsets come from sibling
 * instances. The companion builds one instance per classId from 0 to 29. Each branch casts value
 * to the type it expects, so a value of another type throws ClassCastException. Ids with no branch
 * return null.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.DisposableEffectScope
import com.lanlaro.app.data.model.BackupCode
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SavedMessage
import com.lanlaro.app.data.model.ScheduledMessage
import com.lanlaro.app.data.model.UserSearchResult

class `SearchScreen5`(
    private val `classId`: Int,
) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(value: Any?): Any? = when(classId) {
    0 -> {
      val scope = value as DisposableEffectScope
      // Registers an empty cleanup, so leaving the effect does nothing.
      scope.onDispose { }
    }
    // The prefixes keep keys of different item types apart, so contact 42 and server result 42
    // give contact_42 and server_42.
    1 -> "channel_${(value as DiscoverChannel).channelId}"
    2 -> "contact_${(value as ContactItem).userId}"
    3 -> "server_${(value as UserSearchResult).userId}"
    8 -> (value as ContactItem).userId
    10 -> {
      val backupCode = value as BackupCode
      // Uppercases the first eight characters as two groups of four and drops the rest. The id
      // ab12cd34ef gives AB12-CD34, and a three-character id abc gives ABC-.
      val formatted = "${backupCode.id.take(4).uppercase()}-${backupCode.id.drop(4).take(4).uppercase()}"
      // A used code gets a trailing marker, for example AB12-CD34 (used).
      if (backupCode.used) "${formatted} (used)" else formatted
    }
    // Branches 11 to 14 map the full width passed to the slide to a start or end offset. With a
    // width of 1080, branches 11 and 14 give 1080 (the right edge), and branches 12 and 13 give
    // -1080 (the left edge).
    11 -> (value as Number).toInt()
    12 -> -(value as Number).toInt()
    13 -> -(value as Number).toInt()
    14 -> (value as Number).toInt()
    15 -> {
      val scope = value as AnimatedContentTransitionScope<*>
      // Forward means the target number is greater than the initial one, so going from 1 to 2
      // enters from the right and exits to the left. Equal numbers take the backward branch.
      val isMovingForward = (scope.targetState as Number).toInt() > (scope.initialState as Number).toInt()
      if (isMovingForward) {
        (slideInHorizontally(initialOffsetX = instance11 as (Int) -> Int) + fadeIn()) togetherWith (slideOutHorizontally(targetOffsetX = instance12 as (Int) -> Int) + fadeOut())
      } else {
        (slideInHorizontally(initialOffsetX = instance13 as (Int) -> Int) + fadeIn()) togetherWith (slideOutHorizontally(targetOffsetX = instance14 as (Int) -> Int) + fadeOut())
      }
    }
    16 -> (value as SavedMessage).messageId
    18 -> (value as ScheduledMessage).messageId
    // Chat 7 gives channel_7 here but chat_7 under classId 25.
    22 -> "channel_${(value as Chat).id}"
    23 -> "discover_${(value as DiscoverChannel).channelId}"
    24 -> "msg_${(value as Message).id}"
    25 -> "chat_${(value as Chat).id}"
    26 -> "user_${(value as UserSearchResult).userId}"
      else -> null
    }

  /**
   * Holds one instance per classId: instance holds 0 and instanceN holds N, including ids that
   * have no branch.
   */
  public companion object {
    public val instance1: SearchScreen5 = SearchScreen5(1)

    public val instance2: SearchScreen5 = SearchScreen5(2)

    public val instance3: SearchScreen5 = SearchScreen5(3)

    public val instance4: SearchScreen5 = SearchScreen5(4)

    public val instance5: SearchScreen5 = SearchScreen5(5)

    public val instance6: SearchScreen5 = SearchScreen5(6)

    public val instance7: SearchScreen5 = SearchScreen5(7)

    public val instance8: SearchScreen5 = SearchScreen5(8)

    public val instance9: SearchScreen5 = SearchScreen5(9)

    public val instance10: SearchScreen5 = SearchScreen5(10)

    public val instance11: SearchScreen5 = SearchScreen5(11)

    public val instance12: SearchScreen5 = SearchScreen5(12)

    public val instance13: SearchScreen5 = SearchScreen5(13)

    public val instance14: SearchScreen5 = SearchScreen5(14)

    public val instance15: SearchScreen5 = SearchScreen5(15)

    public val instance16: SearchScreen5 = SearchScreen5(16)

    public val instance17: SearchScreen5 = SearchScreen5(17)

    public val instance18: SearchScreen5 = SearchScreen5(18)

    public val instance19: SearchScreen5 = SearchScreen5(19)

    public val instance20: SearchScreen5 = SearchScreen5(20)

    public val instance21: SearchScreen5 = SearchScreen5(21)

    public val instance22: SearchScreen5 = SearchScreen5(22)

    public val instance23: SearchScreen5 = SearchScreen5(23)

    public val instance24: SearchScreen5 = SearchScreen5(24)

    public val instance25: SearchScreen5 = SearchScreen5(25)

    public val instance26: SearchScreen5 = SearchScreen5(26)

    public val instance27: SearchScreen5 = SearchScreen5(27)

    public val instance28: SearchScreen5 = SearchScreen5(28)

    public val instance29: SearchScreen5 = SearchScreen5(29)

    public val instance: SearchScreen5 = SearchScreen5(0)
  }
}
