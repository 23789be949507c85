package com.lanlaro.app.ui.screens

import androidx.compose.material3.`DatePickerKt$Month$1$1$3`
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.composableLambda
import coil.ImageLoaders
import coil.request.Gifs
import coil.util._Lifecycles
import com.lanlaro.app.ui.components.CoachMarksOverlay
import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.jvm.internal.Lambda

/**
 * The classId chooses which screen is called with onBack. Ids above 10 fall through to
 * VaultSetupState.
 */
@OptIn(ExperimentalMaterial3Api::class)
class HelpScreenContent(
    val changed: Int,
    val classId: Int,
    val onBack: () -> Unit,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * With no id given, the bar is built as id 10, the top app bar.
     */
    constructor(changed: Int, onBack: () -> Unit) : this(changed, 10, onBack)

    @Composable
    override fun invoke(composer: Composer, flags: Int) {
        // This is computed once for all branches. The incoming flags are ignored, and bit 0 of
        // changed is set so the chosen screen always recomposes.
        val updatedChanged = updateChangedFlags(changed or 0x1)
        when (classId) {
            0 -> {
                Gifs.HelpScreen(onBack, composer, updatedChanged)
            }

            1 -> {
                CoachMarksOverlay(onBack, composer, updatedChanged)
            }

            2 -> {
                TuplesKt.AboutScreen(onBack, composer, updatedChanged)
            }

            3 -> {
                ResultKt.PendingBlock(onBack, composer, updatedChanged)
            }

            4 -> {
                ResultKt.RejectedBlock(onBack, composer, updatedChanged)
            }

            5 -> {
                _Lifecycles.CreditsScreen(onBack, composer, updatedChanged)
            }

            6 -> {
                ImageLoaders.EncryptionScreen(onBack, composer, updatedChanged)
            }

            7 -> {
                ResultKt.LockScreen(onBack, composer, updatedChanged)
            }

            8 -> {
                OnboardingScreen(onBack, composer, updatedChanged)
            }

            9 -> {
                PremiumScreen(onBack, composer, updatedChanged)
            }

            // Id 10 never uses updatedChanged. The title receives the raw changed value with id
            // 27, and the navigation icon receives onBack with id 25.
            10 -> {
                val colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                )
                // The integer keys let composableLambda find the same group across recompositions.
                // Changing them drops state remembered inside the title or icon.
                TopAppBar(
                    title = composableLambda(composer, 1715063635, `DatePickerKt$Month$1$1$3`(changed, 27)),
                    navigationIcon = composableLambda(composer, -143344427, `HelpScreenKt$HelpScreen$1`(25, onBack)),
                    colors = colors,
                )
            }

            else -> {
                TuplesKt.`_access$VaultSetupState`(onBack, composer, updatedChanged)
            }
        }
    }
}
