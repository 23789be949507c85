package com.lanlaro.app.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import coil.util._Lifecycles
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.CoachMarksOverlayKt
import kotlin.ResultKt

/**
 * Composable slot content driven by a step/index state. [classId] 0 and 1 are button labels,
 * the others draw the tab row indicator under the selected tab.
 */
class VaultPinSetupSlot(
    @JvmField val stepDelegate: MutableIntState,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Used by ids 0 and 1.
     */
    fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        val step = this.stepDelegate
        // nothing changed: skip recomposition
        if ((changed and 0x51) == 16) {
            // Skipping happens only when the composer also reports skipping. Otherwise the label
            // is drawn again.
            val impl = composer as ComposerImpl
            if (impl.skipping) {
                impl.skipToGroupEnd()
                return
            }
        }
        when (this.classId) {
            0 -> {
                val impl = composer as ComposerImpl
                val groupKey: Int
                val textId: Int
                // Step 1 shows "next" and any other step shows "create". Each label has its own
                // group key, so the two keys must stay distinct.
                if (step.intValue == 1) {
                    groupKey = -1572037181
                    textId = R.string.next
                } else {
                    groupKey = -1572037146
                    textId = R.string.create
                }
                val text = `Scale$$ExternalSyntheticOutline0`.m(impl, groupKey, textId, impl, false)
                val sp = _Lifecycles.getSp(15)
                val weight = FontWeight.SemiBold
                TextKt.Text__4IGK_g(
                    text, OffsetKt.padding_VpY3zN4(Modifier, 24f, 4f), 0L, sp, null,
                    weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 131028,
                )
            }
            else -> {
                // The last coach step and any later index show coach_done. For example, with 5
                // steps, indices 0 to 3 show coach_next and 4 shows coach_done.
                val textId = if (step.intValue < CoachMarksOverlayKt.steps.size - 1) R.string.coach_next else R.string.coach_done
                TextKt.Text__4IGK_g(
                    ResultKt.stringResource(textId, composer), null, 0L, _Lifecycles.getSp(14), null,
                    FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030,
                )
            }
        }
    }

    fun invoke(list: List<*>, composer: Composer) {
        val step = this.stepDelegate
        when (this.classId) {
            // Ids 2 to 4 draw nothing when the index is not below list.size.
            2 -> {
                if (step.intValue < list.size) {
                    val modifier = TabRowDefaults.tabIndicatorOffset(list[step.intValue] as TabPosition)
                    val primary = ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    TabRowDefaults.SecondaryIndicator_9IZ8Weo(modifier, 2f, primary, composer, 48, 0)
                }
            }
            3 -> {
                if (step.intValue < list.size) {
                    val modifier = TabRowDefaults.tabIndicatorOffset(list[step.intValue] as TabPosition)
                    val primary = ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    TabRowDefaults.SecondaryIndicator_9IZ8Weo(modifier, 2f, primary, composer, 48, 0)
                }
            }
            // Same as ids 2 and 3, except the indicator thickness is 3 instead of 2.
            4 -> {
                if (step.intValue < list.size) {
                    val modifier = TabRowDefaults.tabIndicatorOffset(list[step.intValue] as TabPosition)
                    val primary = ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    TabRowDefaults.SecondaryIndicator_9IZ8Weo(modifier, 3f, primary, composer, 48, 0)
                }
            }
            else -> {
                val modifier = TabRowDefaults.tabIndicatorOffset(list[step.intValue] as TabPosition)
                val primary = ((composer as ComposerImpl).consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                // Default mask 2 marks the thickness argument as omitted, so the library default
                // is used instead of 0.0f.
                TabRowDefaults.SecondaryIndicator_9IZ8Weo(modifier, 0.0f, primary, composer, 0, 2)
            }
        }
    }

    /**
     * Ids 0 and 1 expect (RowScope, Composer, Number). Every other id expects (List of
     * TabPosition, Composer) and ignores p3. The result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.classId) {
            0, 1 -> invoke(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            else -> invoke(p1 as List<*>, p2 as Composer)
        }
        return Unit
    }
}
