/*
 * Holds thirty pre-built Compose content functions, each drawing a single Text or Icon for screens
 * that create chats, channels and groups. One class serves all of them: the constructor's integer
 * picks a branch in invoke, and the companion keeps one shared instance per branch so callers pass
 * the same object on every recomposition. A Composer calls invoke with a change mask, and each
 * branch either emits its element or tells the composer to skip the group. Colors come from the
 * theme's LocalColorScheme, from fixed literals, or are passed as 0L.
 */
package com.lanlaro.app.ui.screens

import _COROUTINE._BOUNDARY

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BrushKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import coil.decode.DecodeUtils
import coil.request.Gifs
import coil.size.Dimension
import coil.util._Lifecycles

import com.ai7talk.app.debug.R

import kotlin.ResultKt
import kotlin.jvm.internal.Lambda

import okhttp3.logging.Utf8Kt

// Shared composable content; classId selects which piece of UI this instance renders.
class NewChatScreenLambda1(val classId: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
  /**
   * Called by Compose with the active composer and the caller's change flags. The branch is fixed
   * at construction, so one instance always renders the same element. Every branch does its own
   * skip check before drawing anything.
   */
  public override operator fun invoke(composer: Composer, changed: Int) {
    // Ids 0 through 28 each have their own branch. Any other value, including 29, a negative
    // number or anything above 29, falls through to the final else branch.
    when (classId) {
      0 -> {
        // The flags are masked with 11, and the group is skipped only when the masked value equals
        // 2 and the composer reports it is skipping. For example, changed = 2 gives 2 and 11 = 2,
        // so the element is skipped during a skipping pass. changed = 3 gives 3, which is not 2,
        // so the element is drawn again. The same check is copied into every branch, so a change
        // to the skip rule must be made in all thirty places.
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.screen_new_chat text in SemiBold. It takes onBackground from the
          // current color scheme, so it follows theme changes without any code here changing.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.screen_new_chat, composer),
            null,
            ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
            0L, null, FontWeight.SemiBold, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131034
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      1 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the Dimension.getArrowBack() vector, using the R.string.back string as its
          // description, with no modifier, tinted onBackground. Branches 15 and 21 contain the
          // same call, so changing this one alone leaves them different.
          IconKt.Icon_ww6aTOc(Dimension.getArrowBack(),
              ResultKt.stringResource(R.string.back, composer), null,
              ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
              composer, 0, 4)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      2 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.confirm_discard text in Color.White rather than a theme color. It
          // keeps that color whatever scheme is active.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.confirm_discard, composer),
            null, Color.White, 0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      3 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.confirm_discard_desc text in the theme's onSurfaceVariant color.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.confirm_discard_desc, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
            0L, null, null, null,
            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      4 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the _BOUNDARY.getClose() vector with a fixed Color.White tint and no modifier.
          // Branch 8 uses the same vector but a different description string and a 20f size.
          IconKt.Icon_ww6aTOc(
            _BOUNDARY.getClose(), ResultKt.stringResource(
              R.string.close,
              composer
            ), null, Color.White,
              composer, 3072, 4
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      5 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the _Lifecycles.getDelete() vector tinted with a fixed ARGB literal built by
          // BrushKt.Color. It does not read the color scheme, so the tint does not follow the
          // theme.
          IconKt.Icon_ww6aTOc(
            _Lifecycles.getDelete(), ResultKt.stringResource(
              R.string.remove,
              composer
            ), null, BrushKt.Color(0xFFF97316L), composer,
              3072, 4
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      6 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.media_preview_add_caption text in a fixed ARGB literal color that
          // is independent of the theme.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.media_preview_add_caption, composer),
            null, BrushKt.Color(0xFFA3A3A3L), 0L, null,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384,
            0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      7 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the DecodeUtils.getSend() vector with no modifier and 0L in the tint slot.
          // Unlike the other icons, the tint is not read from the theme or from a literal here.
          IconKt.Icon_ww6aTOc(DecodeUtils.getSend(),
              ResultKt.stringResource(R.string.send, composer), null, 0L,
              composer, 0, 12)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      8 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Branches 8 through 11 share one layout: a 20f square set with SizeKt.size_3ABfNKs on a
          // bare Modifier, a Color.White tint, and their own vector and description string. Only
          // the vector and string differ between them.
          IconKt.Icon_ww6aTOc(_BOUNDARY.getClose(),
              ResultKt.stringResource(R.string.content_desc_close, composer),
              SizeKt.size_3ABfNKs(Modifier, 20f), Color.White, composer,
              3456, 0
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      9 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Same 20f white layout as branch 8, with the ResultKt.getShare() vector and the
          // R.string.content_desc_share description.
          IconKt.Icon_ww6aTOc(ResultKt.getShare(),
              ResultKt.stringResource(R.string.content_desc_share, composer),
              SizeKt.size_3ABfNKs(Modifier, 20f), Color.White, composer,
              3456, 0
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      10 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Same 20f white layout, with the Gifs.getReply() vector and the
          // R.string.content_desc_forward description.
          IconKt.Icon_ww6aTOc(Gifs.getReply(),
              ResultKt.stringResource(R.string.content_desc_forward, composer),
              SizeKt.size_3ABfNKs(Modifier, 20f), Color.White,
              composer, 3456, 0
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      11 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Same 20f white layout, with the Utf8Kt.getMoreVert() vector and the
          // R.string.content_desc_more_options description.
          IconKt.Icon_ww6aTOc(Utf8Kt.getMoreVert(),
              ResultKt.stringResource(R.string.content_desc_more_options, composer),
              SizeKt.size_3ABfNKs(Modifier, 20f), Color.White, composer,
              3456, 0
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      12 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.content_desc_download string as visible text. It passes 0L for the
          // color and does not read the color scheme. Branch 13 uses the same string as an icon
          // description.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.content_desc_download, composer),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, null, composer, 0, 0, 131070
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      13 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the _BOUNDARY.getDownload() vector at 20f with 0L in the tint slot. Unlike
          // branches 8 to 11, it has no white tint.
          IconKt.Icon_ww6aTOc(_BOUNDARY.getDownload(),
              ResultKt.stringResource(R.string.content_desc_download, composer),
              SizeKt.size_3ABfNKs(Modifier, 20f), 0L, composer,
              384, 8
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      14 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.screen_new_channel title in SemiBold with _Lifecycles.getSp(18) in
          // the font-size slot, colored onBackground. Branch 23 repeats this setup for the group
          // title.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.screen_new_channel, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
            _Lifecycles.getSp(18), null, FontWeight.SemiBold,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0,
            131026
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      15 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // The same back icon as branch 1, kept as its own branch and instance.
          IconKt.Icon_ww6aTOc(Dimension.getArrowBack(),
              ResultKt.stringResource(R.string.back, composer), null,
              ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
              composer, 0, 4)
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      16 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_channel_name text in outlineVariant. Branches 17, 19,
          // 20, 24 and 26 and the else branch use the same color for their hint text.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_channel_name, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      17 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_channel_desc text in outlineVariant.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_channel_desc, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      18 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_link text in a copy of outlineVariant with 0.5f given
          // as the first argument of Color.copy, which is alpha. This makes it half as opaque as
          // the other outlineVariant hints.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_link, composer), null,
            Color.`copy_wmQWz5c$default`(
              ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
              0.5f), 0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      19 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.join_request_message_hint text in outlineVariant.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.join_request_message_hint, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      20 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_invite_code text in outlineVariant.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_invite_code, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      21 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // The third copy of the back icon used in branches 1 and 15.
          IconKt.Icon_ww6aTOc(
            Dimension.getArrowBack(),
                ResultKt.stringResource(R.string.back, composer), null,
                ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
                composer,
            0, 4
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      22 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_search_name text in onSurfaceVariant. It is the only
          // text here that passes softWrap false and maxLines 1, so a long string stays on one
          // line instead of wrapping, and it passes 2 in the overflow slot.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_search_name, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
            0L, null, null, null,
            0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120826
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      23 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.screen_new_group title in SemiBold at _Lifecycles.getSp(18),
          // colored onBackground. It matches branch 14 except for the string.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.screen_new_group, composer), null,
            ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
            _Lifecycles.getSp(18), null, FontWeight.SemiBold, null,
            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0,
            131026
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      24 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_group_name text in outlineVariant.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_group_name, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      25 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.label_group_desc text with 0L color and no scheme lookup, like
          // branches 12 and 28.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.label_group_desc, composer), null, 0L,
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 0, 0, 131070
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      26 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.placeholder_group_desc text in outlineVariant.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.placeholder_group_desc, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      27 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.chat_public_username_invalid text in the theme's error color. It is
          // the only branch here that uses that color.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.chat_public_username_invalid, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
            0L, null, null, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      28 -> {
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          // Draws the R.string.chat_public_username_label text with 0L color and no scheme lookup.
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.chat_public_username_label, composer),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, null, composer, 0, 0, 131070
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
      else -> {
        // Reached for id 29 and for any id without its own branch. An unexpected id therefore
        // silently shows the R.string.chat_public_username_hint text in outlineVariant instead of
        // failing.
        if (changed and 11 != 2 || !(composer as ComposerImpl).skipping) {
          TextKt.Text__4IGK_g(
            ResultKt.stringResource(R.string.chat_public_username_hint, composer),
            null, ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
            0L, null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
          )
        } else {
          (composer as ComposerImpl).skipToGroupEnd()
        }
      }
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
