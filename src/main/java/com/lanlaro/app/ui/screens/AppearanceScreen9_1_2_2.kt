/*
 * Builds the content of the custom-background cell. It derives three flags from its constructor
 * values: whether the cell is selected, whether an image is set and whether it is locked by tier.
 * It pairs a per-composition click handler with a remembered remove handler and passes everything
 * to `_Logs._access$CustomBackgroundCard`.
 */
package com.lanlaro.app.ui.screens

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

import coil.util._Logs

internal class AppearanceScreen9_1_2_2(
    private val subscriptionTier: String,
    private val customBgIndex: Int,
    private val customBackgroundUri: String?,
    private val onCustomBackgroundSet: (String?) -> Unit,
    private val selectedBackground: MutableIntState,
    private val cosmosIndex: Int,
    private val onChatBackgroundChanged: (Int) -> Unit,
    private val imagePicker: ManagedActivityResultLauncher<Any?, Any?>,
    private val context: Context,
) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(p1: LazyGridItemScope, p2: Composer, p3: Int) {
        // Nothing changed since the last composition
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        // Custom backgrounds come with the paid tiers
        val hasPlus = subscriptionTier == "plus" || subscriptionTier == "teams"
        // With customBgIndex 5, the card is highlighted only while the shared selection holds 5.
        val isSelected = selectedBackground.intValue == customBgIndex
        val hasCustomImage = customBackgroundUri != null
        val isPlusRequired = !hasPlus
        // onClick is created again on every composition and is not remembered.
        val onClick = `RegisterScreenKt$Step1Identity$2$5`(hasPlus, imagePicker, context, 6)
        // This group must be closed by the endReplaceableGroup below on every path, or the
        // composer's slot table goes out of step.
        p2.startReplaceableGroup(1973865539)
        // The remove handler is rebuilt only when one of the four values it captures changes, so
        // otherwise the card keeps getting the same instance.
        val invalid = p2.changedInstance(onCustomBackgroundSet) or p2.changed(selectedBackground) or
            p2.changed(cosmosIndex) or p2.changedInstance(onChatBackgroundChanged)
        var remembered = p2.rememberedValue()
        // Composer.Empty means nothing has been stored at this slot yet, as on the first
        // composition.
        if (invalid || remembered == Composer.Empty) {
            remembered = AppearanceScreen9_1_2_2_2_1(onCustomBackgroundSet, cosmosIndex, onChatBackgroundChanged, selectedBackground)
            p2.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onRemove = remembered as () -> Unit
        p2.endReplaceableGroup()
        _Logs.`_access$CustomBackgroundCard`(isSelected, hasCustomImage, isPlusRequired, onClick, onRemove, p2, 0, 0)
    }
}
