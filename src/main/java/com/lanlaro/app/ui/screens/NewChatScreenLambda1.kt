/*
 * Holds thirty pre-built Compose content functions, each drawing a single Text or Icon for screens
 * that create chats, channels and groups. One class serves all of them: the constructor's integer
 * picks a branch in invoke, and the companion keeps one shared instance per branch so callers pass
 * the same object on every recomposition. Colors come from the theme's color scheme or from fixed
 * literals; a few are left to the defaults.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

import kotlin.jvm.internal.Lambda

// Shared composable content; classId selects which piece of UI this instance renders.
class NewChatScreenLambda1(val classId: Int) : Lambda<Unit>(2), @Composable () -> Unit {
  /**
   * The branch is fixed at construction, so one instance always renders the same element.
   */
  @Composable
  public override operator fun invoke() {
    // Ids 0 through 28 each have their own branch. Any other value, including 29, a negative
    // number or anything above 29, falls through to the final else branch.
    when (classId) {
      // Draws the R.string.screen_new_chat text in SemiBold. It takes onBackground from the
      // current color scheme, so it follows theme changes without any code here changing.
      0 -> Text(stringResource(R.string.screen_new_chat), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
      // Branches 15 and 21 contain the same back icon, so changing this one alone leaves them
      // different.
      1 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
      // Draws the R.string.confirm_discard text in Color.White rather than a theme color. It
      // keeps that color whatever scheme is active.
      2 -> Text(stringResource(R.string.confirm_discard), color = Color.White)
      3 -> Text(stringResource(R.string.confirm_discard_desc), color = MaterialTheme.colorScheme.onSurfaceVariant)
      // Branch 8 uses the same vector but a different description string and a 20dp size.
      4 -> Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close), tint = Color.White)
      // A fixed ARGB tint: it does not read the color scheme, so the tint does not follow the
      // theme.
      5 -> Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.remove), tint = Color(0xFFF97316L))
      6 -> Text(stringResource(R.string.media_preview_add_caption), color = Color(0xFFA3A3A3L))
      // Unlike the other icons, the tint is not read from the theme or from a literal here.
      7 -> Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.send))
      // Branches 8 through 11 share one layout: a 20dp square, a Color.White tint, and their own
      // vector and description string.
      8 -> Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.content_desc_close), modifier = Modifier.size(20.dp), tint = Color.White)
      9 -> Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.content_desc_share), modifier = Modifier.size(20.dp), tint = Color.White)
      10 -> Icon(Icons.AutoMirrored.Filled.Reply, contentDescription = stringResource(R.string.content_desc_forward), modifier = Modifier.size(20.dp), tint = Color.White)
      11 -> Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.content_desc_more_options), modifier = Modifier.size(20.dp), tint = Color.White)
      // Branch 13 uses the same string as an icon description.
      12 -> Text(stringResource(R.string.content_desc_download))
      13 -> Icon(Icons.Filled.Download, contentDescription = stringResource(R.string.content_desc_download), modifier = Modifier.size(20.dp))
      // Branch 23 repeats this setup for the group title.
      14 -> Text(stringResource(R.string.screen_new_channel), color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
      15 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
      // Branches 17, 19, 20, 24 and 26 and the else branch use the same color for their hint
      // text.
      16 -> Text(stringResource(R.string.placeholder_channel_name), color = MaterialTheme.colorScheme.outlineVariant)
      17 -> Text(stringResource(R.string.placeholder_channel_desc), color = MaterialTheme.colorScheme.outlineVariant)
      // Half as opaque as the other outlineVariant hints.
      18 -> Text(stringResource(R.string.placeholder_link), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
      19 -> Text(stringResource(R.string.join_request_message_hint), color = MaterialTheme.colorScheme.outlineVariant)
      20 -> Text(stringResource(R.string.placeholder_invite_code), color = MaterialTheme.colorScheme.outlineVariant)
      21 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
      // The only text here that stays on one line instead of wrapping.
      22 -> Text(
        stringResource(R.string.placeholder_search_name), color = MaterialTheme.colorScheme.onSurfaceVariant,
        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
      )
      23 -> Text(stringResource(R.string.screen_new_group), color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
      24 -> Text(stringResource(R.string.placeholder_group_name), color = MaterialTheme.colorScheme.outlineVariant)
      25 -> Text(stringResource(R.string.label_group_desc))
      26 -> Text(stringResource(R.string.placeholder_group_desc), color = MaterialTheme.colorScheme.outlineVariant)
      // The only branch here that uses the error color.
      27 -> Text(stringResource(R.string.chat_public_username_invalid), color = MaterialTheme.colorScheme.error)
      28 -> Text(stringResource(R.string.chat_public_username_label))
      // Reached for id 29 and for any id without its own branch. An unexpected id therefore
      // silently shows the R.string.chat_public_username_hint text in outlineVariant instead of
      // failing.
      else -> Text(stringResource(R.string.chat_public_username_hint), color = MaterialTheme.colorScheme.outlineVariant)
    }
  }

  /**
   * Creates one instance per branch once, when the class loads, and exposes each as a JVM field.
   * Callers reuse the same objects instead of building new ones on every composition.
   */
  public companion object {
    /**
     * Built with id 0, so it renders branch 0. This is the new-chat title text, not a distinct
     * instance type.
     */
    @JvmField
    public val INSTANCE: NewChatScreenLambda1 = NewChatScreenLambda1(0)

    /**
     * Each lambdaN field is built with id N and so renders branch N. A new entry needs its own
     * branch in invoke, or it will fall into the else branch.
     */
    @JvmField
    public val lambda1: NewChatScreenLambda1 = NewChatScreenLambda1(1)

    @JvmField
    public val lambda2: NewChatScreenLambda1 = NewChatScreenLambda1(2)

    @JvmField
    public val lambda3: NewChatScreenLambda1 = NewChatScreenLambda1(3)

    @JvmField
    public val lambda4: NewChatScreenLambda1 = NewChatScreenLambda1(4)

    @JvmField
    public val lambda5: NewChatScreenLambda1 = NewChatScreenLambda1(5)

    @JvmField
    public val lambda6: NewChatScreenLambda1 = NewChatScreenLambda1(6)

    @JvmField
    public val lambda7: NewChatScreenLambda1 = NewChatScreenLambda1(7)

    @JvmField
    public val lambda8: NewChatScreenLambda1 = NewChatScreenLambda1(8)

    @JvmField
    public val lambda9: NewChatScreenLambda1 = NewChatScreenLambda1(9)

    @JvmField
    public val lambda10: NewChatScreenLambda1 = NewChatScreenLambda1(10)

    @JvmField
    public val lambda11: NewChatScreenLambda1 = NewChatScreenLambda1(11)

    @JvmField
    public val lambda12: NewChatScreenLambda1 = NewChatScreenLambda1(12)

    @JvmField
    public val lambda13: NewChatScreenLambda1 = NewChatScreenLambda1(13)

    @JvmField
    public val lambda14: NewChatScreenLambda1 = NewChatScreenLambda1(14)

    @JvmField
    public val lambda15: NewChatScreenLambda1 = NewChatScreenLambda1(15)

    @JvmField
    public val lambda16: NewChatScreenLambda1 = NewChatScreenLambda1(16)

    @JvmField
    public val lambda17: NewChatScreenLambda1 = NewChatScreenLambda1(17)

    @JvmField
    public val lambda18: NewChatScreenLambda1 = NewChatScreenLambda1(18)

    @JvmField
    public val lambda19: NewChatScreenLambda1 = NewChatScreenLambda1(19)

    @JvmField
    public val lambda20: NewChatScreenLambda1 = NewChatScreenLambda1(20)

    @JvmField
    public val lambda21: NewChatScreenLambda1 = NewChatScreenLambda1(21)

    @JvmField
    public val lambda22: NewChatScreenLambda1 = NewChatScreenLambda1(22)

    @JvmField
    public val lambda23: NewChatScreenLambda1 = NewChatScreenLambda1(23)

    @JvmField
    public val lambda24: NewChatScreenLambda1 = NewChatScreenLambda1(24)

    @JvmField
    public val lambda25: NewChatScreenLambda1 = NewChatScreenLambda1(25)

    @JvmField
    public val lambda26: NewChatScreenLambda1 = NewChatScreenLambda1(26)

    @JvmField
    public val lambda27: NewChatScreenLambda1 = NewChatScreenLambda1(27)

    @JvmField
    public val lambda28: NewChatScreenLambda1 = NewChatScreenLambda1(28)

    /**
     * Id 29 has no numbered branch, so this instance is the one that renders through the else
     * branch.
     */
    @JvmField
    public val lambda29: NewChatScreenLambda1 = NewChatScreenLambda1(29)
  }
}

/**
 * No-op string handler; the argument is ignored.
 */
internal object NewChatScreenIgnoreText : Function1<String, Unit> {
    override fun invoke(it: String) {}
}
