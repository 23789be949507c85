package com.lanlaro.app.ui.screens

import androidx.collection.ArraySetKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.FloatingActionButtonKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import coil.request.Gifs
import com.lanlaro.app.ui.theme.ColorKt
import kotlin.jvm.internal.Lambda

// Composable slots that only need a single callback: dismiss buttons, back icons, top bars and a FAB.
class VaultAddMenuLambda1(
    @JvmField val classId: Int,
    @JvmField val onDismiss: Function0<Unit>?,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    /**
     * classId picks the slot. 0 and any id above 6 are dismiss text buttons with different
     * content, 1 and 3 are top bars, 2, 5 and 6 are icon buttons, and 4 is a FAB.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        val function = onDismiss
        when (classId) {
            0 -> {
                // Every branch first skips the whole group when nothing changed and the composer
                // allows skipping.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // onDismiss is passed to the button as given, so the button calls that same
                // callback when clicked.
                ArraySetKt.TextButton(onDismiss, null, false, null, null, null, null, null, null, `ComposableSingletons$VaultScreenKt`.lambda_17, composer, 805306368, 510)
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val title = `ComposableSingletons$StatusScreenKt`.lambda_5
                // The navigation icon is wrapped with a fixed key so the same lambda instance is
                // kept across recompositions at this call site. It carries the callback this bar
                // was built with.
                val navigationIcon = ComposableLambdaKt.composableLambda(composer, 1969796477, `HelpScreenKt$HelpScreen$1`(29, function))
                val expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight
                val local = ColorSchemeKt.LocalColorScheme
                // The bar's container colour is surfaceVariant from the current LocalColorScheme,
                // so a theme change recolours it.
                AppBarKt.TopAppBar_GHTll3U(
                    title, null, navigationIcon, null, 0.0f, null,
                    TopAppBarDefaults.topAppBarColors_zjMxDiM(((composer as ComposerImpl).consume(local) as ColorScheme).surfaceVariant, 0L, 0L, composer, 30),
                    composer, 390, 186,
                )
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                Gifs.IconButton(onDismiss, null, false, null, null, `ComposableSingletons$StickerStoreScreenKt`.lambda_2, composer, 196608, 30)
                return
            }
            3 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val title = `ComposableSingletons$StickerStoreScreenKt`.lambda_1
                // The navigation icon reuses this class with classId 2, so the icon button calls
                // the same callback this bar holds.
                val navigationIcon = ComposableLambdaKt.composableLambda(composer, -1561713462, VaultAddMenuLambda1(2, function))
                val expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight
                val local = ColorSchemeKt.LocalColorScheme
                AppBarKt.TopAppBar_GHTll3U(
                    title, null, navigationIcon, null, 0.0f, null,
                    TopAppBarDefaults.topAppBarColors_zjMxDiM(((composer as ComposerImpl).consume(local) as ColorScheme).surfaceVariant, 0L, 0L, composer, 30),
                    composer, 390, 186,
                )
                return
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // With a null callback no button is emitted at all; with a callback, the FAB is
                // always drawn in InfoBlue with white content.
                if (function != null) {
                    FloatingActionButtonKt.FloatingActionButton_X_z6DiA(function, null, null, ColorKt.InfoBlue, Color.White, null, null, `ComposableSingletons$StickerStoreScreenKt`.lambda_3, composer, 12610560, 102)
                }
                return
            }
            5 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                Gifs.IconButton(onDismiss, null, false, null, null, `ComposableSingletons$TopicsListScreenKt`.lambda_1, composer, 196608, 30)
                return
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                Gifs.IconButton(onDismiss, null, false, null, null, `ComposableSingletons$UserProfileScreenKt`.lambda_2, composer, 196608, 30)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Default branch: reached for classId 0's sibling dismiss button and for every id
                // above 6.
                ArraySetKt.TextButton(onDismiss, null, false, null, null, null, null, null, null, `ComposableSingletons$VaultScreenKt`.lambda_20, composer, 805306368, 510)
                return
            }
        }
    }
}
