/*
 * Holds every argument of a LanlaRoNavGraph call as fields and exposes them as a (Composer, Int)
 * function. Each invocation passes the same view models, settings values and callbacks by name,
 * together with the Composer it receives and adjusted change flags. Because the captured values
 * never change, each call redraws the graph with identical inputs.
 */
package com.lanlaro.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Rebuilds the LanlaRoNavGraph call with the same captured arguments, so it can run again when
 * given a new Composer.
 */
class LanlaRoNavGraphLambda21(
    private val authViewModel: AuthViewModel,
    private val chatViewModel: ChatViewModel,
    private val themeMode: Int,
    private val onThemeModeChanged: (Int) -> Unit,
    private val accentColorIndex: Int,
    private val onAccentColorChanged: (Int) -> Unit,
    private val bubbleCornerRadius: Float,
    private val onBubbleCornerRadiusChanged: (Float) -> Unit,
    private val chatBackgroundIndex: Int,
    private val onChatBackgroundChanged: (Int) -> Unit,
    private val customBackgroundUri: String,
    private val onCustomBackgroundSet: (String) -> Unit,
    private val fontSize: Float,
    private val onFontSizeChanged: (Float) -> Unit,
    private val selectedLanguage: String,
    private val onLanguageChanged: (String) -> Unit,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The Int parameter p2 is never read. Only the Composer from the caller is used, together with
     * the flags captured at construction.
     */
    override operator fun invoke(p1: Composer, p2: Int) {
        // The lowest bit of $changed is forced on before both flag words pass through
        // updateChangedFlags. $default is passed unchanged, so the same parameters count as
        // defaulted as in the original call.
        LanlaRoNavGraph(
            authViewModel = authViewModel,
            chatViewModel = chatViewModel,
            themeMode = themeMode,
            onThemeModeChanged = onThemeModeChanged,
            accentColorIndex = accentColorIndex,
            onAccentColorChanged = onAccentColorChanged,
            bubbleCornerRadius = bubbleCornerRadius,
            onBubbleCornerRadiusChanged = onBubbleCornerRadiusChanged,
            chatBackgroundIndex = chatBackgroundIndex,
            onChatBackgroundChanged = onChatBackgroundChanged,
            customBackgroundUri = customBackgroundUri,
            onCustomBackgroundSet = onCustomBackgroundSet,
            fontSize = fontSize,
            onFontSizeChanged = onFontSizeChanged,
            selectedLanguage = selectedLanguage,
            onLanguageChanged = onLanguageChanged,
            `$composer` = p1,
            `$changed` = updateChangedFlags(`$changed` or 1),
            `$changed1` = updateChangedFlags(`$changed1`),
            `$default` = `$default`
        )
    }
}
