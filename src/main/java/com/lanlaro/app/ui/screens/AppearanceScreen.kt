/*
 * Wraps the appearance settings in a Scaffold with a back-arrow top bar and builds their content
 * from the incoming values. Each incoming value seeds a remembered state keyed on that value. The
 * content receives these local states, and a different value from the caller replaces the local
 * one. AppearanceScreenPaddingContent yields something called with the Scaffold padding inside the
 * content slot.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

/**
 * Route "appearance": theme, accent colour, font size, bubble corners, chat wallpaper (a custom
 * image only on the paid tiers) and language, drawn by [AppearanceScreenPaddingContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppearanceScreen(
    onBack: () -> Unit,
    themeMode: Int,
    onThemeModeChanged: (Int) -> Unit,
    accentColorIndex: Int,
    onAccentColorChanged: (Int) -> Unit,
    bubbleCornerRadius: Float,
    onBubbleCornerRadiusChanged: (Float) -> Unit,
    fontSize: Float,
    onChatBackgroundChanged: (Int) -> Unit,
    chatBackgroundIndex: Int,
    onCustomBackgroundSet: (String) -> Unit,
    customBackgroundUri: String?,
    onFontSizeChanged: (Float) -> Unit,
    selectedLanguage: String,
    title: String,
    onLanguageChanged: (String) -> Unit,
    subscriptionTier: String = "free"
) {
    // The remember calls in these arguments belong to this composable, so their keys are checked
    // on each recomposition of AppearanceScreen. For example, a new themeMode from the caller
    // replaces selectedTheme with a fresh state.
    val content = AppearanceScreenPaddingContent(
        scrollState = rememberScrollState(),
        selectedLanguage = selectedLanguage,
        onLanguageChanged = onLanguageChanged,
        onCustomBackgroundSet = onCustomBackgroundSet,
        onChatBackgroundChanged = onChatBackgroundChanged,
        selectedBackground = remember(chatBackgroundIndex) { mutableIntStateOf(chatBackgroundIndex) },
        subscriptionTier = subscriptionTier,
        customBackgroundUri = customBackgroundUri,
        selectedTheme = remember(themeMode) { mutableIntStateOf(themeMode) },
        onThemeModeChanged = onThemeModeChanged,
        selectedColor = remember(accentColorIndex) { mutableIntStateOf(accentColorIndex) },
        onAccentColorChanged = onAccentColorChanged,
        textSize = remember(fontSize) { mutableFloatStateOf(fontSize) },
        onFontSizeChanged = onFontSizeChanged,
        cornerRadius = remember(bubbleCornerRadius) { mutableFloatStateOf(bubbleCornerRadius) },
        onBubbleCornerRadiusChanged = onBubbleCornerRadiusChanged,
    )
    // An empty title falls back to the localized appearance title; any other title is shown as
    // given.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title.ifEmpty { stringResource(R.string.screen_appearance) }) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) } }
            )
        }
    ) { padding -> content(padding) }
}
