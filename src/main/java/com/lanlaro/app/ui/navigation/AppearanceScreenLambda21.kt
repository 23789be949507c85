/*
 * Stores the arguments of one AppearanceScreen call and, when invoked, passes them back to that
 * screen so it can be drawn again from the same values. The change and default flag fields are
 * held alongside the screen's own arguments.
 */
package com.lanlaro.app.ui.navigation

import androidx.compose.runtime.Composable
import com.lanlaro.app.ui.screens.AppearanceScreen

/**
 * Replays an AppearanceScreen call with the captured arguments.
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
) {
    /**
     * Forwards every captured screen argument, followed by subscriptionTier, which is "free"
     * unless the caller supplies another tier.
     */
    @Composable
    operator fun invoke(subscriptionTier: String = "free") {
        // Arguments are positional, so their order must match AppearanceScreen's parameters
        // exactly; swapping two same-typed values such as themeMode and accentColorIndex would
        // still compile.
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
            subscriptionTier
        )
    }
}
