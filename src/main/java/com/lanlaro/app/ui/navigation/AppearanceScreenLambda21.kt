package com.lanlaro.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import coil.util.AppearanceScreen

/**
 * Replays an AppearanceScreen call with the captured arguments when invoked with a Composer.
 */
class AppearanceScreenLambda21(
    private val onBack: () -> Unit,
    private val themeMode: Int,
    private val onThemeModeChanged: (Int) -> Unit,
    private val accentColorIndex: Int,
    private val onAccentColorChanged: (Int) -> Unit,
    private val bubbleCornerRadius: Float,
    private val onBubbleCornerRadiusChanged: (Float) -> Unit,
    private val fontSize: Float,
    private val onChatBackgroundChanged: (Int) -> Unit,
    private val chatBackgroundIndex: Int,
    private val onCustomBackgroundSet: (String) -> Unit,
    private val customBackgroundUri: String,
    private val onFontSizeChanged: (Float) -> Unit,
    private val selectedLanguage: String,
    private val title: String,
    private val onLanguageChanged: (String) -> Unit,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(p1: Composer, p2: Int) {
        // The arguments are positional, so their order must follow AppearanceScreen's parameter
        // list. Two (Int) -> Unit callbacks swapped would still compile.
        AppearanceScreen(
            onBack,
            themeMode,
            onThemeModeChanged,
            accentColorIndex,
            onAccentColorChanged,
            bubbleCornerRadius,
            onBubbleCornerRadiusChanged,
            fontSize,
            onChatBackgroundChanged,
            chatBackgroundIndex,
            onCustomBackgroundSet,
            customBackgroundUri,
            onFontSizeChanged,
            selectedLanguage,
            title,
            onLanguageChanged,
            p1,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`
        )
    }
}
