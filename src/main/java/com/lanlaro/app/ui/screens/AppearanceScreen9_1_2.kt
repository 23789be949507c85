/*
 * Fills the appearance grid with one cell per entry of photoThemes and then a single
 * custom-background cell. Both kinds of cell share the selectedBackground state and the
 * onChatBackgroundChanged callback. Because of that, picking a photo theme and clearing the custom
 * image both update the same selection. Only the custom cell gets the tier, its own index, the
 * current image URI, the image picker and the context.
 */
package com.lanlaro.app.ui.screens

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`

import com.lanlaro.app.ui.navigation.routes.`SettingsRoutesKt$settingsRoutes$2`

private class AppearanceScreen9_1_2(
    private val photoThemes: kotlin.collections.List<kotlin.Any?>,
    private val bgNameMap: kotlin.collections.Map<kotlin.Any?, kotlin.Any?>,
    private val selectedBackground: MutableIntState,
    private val onChatBackgroundChanged: (Int) -> Unit,
    private val subscriptionTier: String,
    private val customBgIndex: Int,
    private val customBackgroundUri: String?,
    private val onCustomBackgroundSet: (String?) -> Unit,
    private val cosmosIndex: Int,
    private val imagePicker: ManagedActivityResultLauncher<kotlin.Any?, kotlin.Any?>,
    private val context: Context,
) : (LazyGridScope) -> Unit {
    override fun invoke(p1: LazyGridScope) {
        // One cell per photo theme, followed by the custom background cell
        p1.items(
            photoThemes.size,
            null,
            null,
            `RootMeasurePolicy$measure$4`(photoThemes, 10),
            composableLambdaInstance(
                1229287273,
                true,
                `SettingsRoutesKt$settingsRoutes$2`(photoThemes, bgNameMap, selectedBackground, onChatBackgroundChanged, 3),
            ),
        )
        // The custom cell comes after all theme cells and receives cosmosIndex so that removing
        // its image has a background to fall back to.
        p1.item(
            content = composableLambdaInstance(
                -919041864,
                true,
                AppearanceScreen9_1_2_2(
                    subscriptionTier,
                    customBgIndex,
                    customBackgroundUri,
                    onCustomBackgroundSet,
                    selectedBackground,
                    cosmosIndex,
                    onChatBackgroundChanged,
                    imagePicker,
                    context,
                ),
            ),
        )
    }
}
