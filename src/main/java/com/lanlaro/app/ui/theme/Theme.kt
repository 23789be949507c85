/*
 * Builds the Material colour scheme from the dark flag and accent, picks the chat colours from the
 * preset background list, and publishes both through composition locals that wrap MaterialTheme.
 * The defaults of the four locals are what code reads when it is composed outside any
 * LanlaRoTheme.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Static locals: a new provided value recomposes everything below the provider, not only the
 * composables that read it.
 */
val LocalIsDarkTheme = staticCompositionLocalOf { true }
val LocalAccentColor = staticCompositionLocalOf { Accent }
val LocalBubbleCornerRadius = staticCompositionLocalOf { 16f }
val LocalChatThemeColors = staticCompositionLocalOf { ChatThemeColors() }

/**
 * The app theme: dark or light colours with the chosen accent as primary, the app typography, and
 * the chat appearance (bubble corner radius, colours of the chosen chat background) for the
 * bubbles below it. A custom background picture brings no preset colours.
 */
@Composable
fun LanlaRoTheme(
    isDark: Boolean,
    accentColor: Color,
    bubbleCornerRadius: Float,
    chatBgIndex: Int,
    customBgUri: String?,
    content: @Composable () -> Unit,
) {
    // Both branches set the same roles, so every Material colour role used by the screens has a
    // dark and a light value.
    val colorScheme = if (isDark) {
        darkColorScheme(
            primary = accentColor, onPrimary = Color.White, secondary = Purple, error = ErrorRed,
            background = Background, onBackground = TextPrimary, surface = Surface, onSurface = TextPrimary,
            surfaceVariant = SurfaceVariant, onSurfaceVariant = TextSecondary, outline = DividerColor,
        )
    } else {
        lightColorScheme(
            primary = accentColor, onPrimary = Color.White, secondary = Purple, error = ErrorRed,
            background = BackgroundLight, onBackground = TextPrimaryLight, surface = SurfaceLight, onSurface = TextPrimaryLight,
            surfaceVariant = SurfaceVariantLight, onSurfaceVariant = TextSecondaryLight, outline = DividerColorLight,
        )
    }
    // getOrNull turns an index outside the list, such as -1, into null, and then the default
    // ChatThemeColors is used.
    val option = if (customBgUri.isNullOrEmpty()) ChatBackgroundOptions.getOrNull(chatBgIndex) else null
    // The option's fields are passed by position, so their order must match the ChatThemeColors
    // constructor.
    val chatColors = option?.let {
        ChatThemeColors(it.mineBubble, it.mineText, it.theirBubble, it.theirText, it.accent, it.backplateAlpha)
    } ?: ChatThemeColors()
    // The locals wrap MaterialTheme, so content sees both the locals and the Material theme.
    CompositionLocalProvider(
        LocalIsDarkTheme provides isDark,
        LocalAccentColor provides accentColor,
        LocalBubbleCornerRadius provides bubbleCornerRadius,
        LocalChatThemeColors provides chatColors,
    ) {
        MaterialTheme(colorScheme = colorScheme, typography = LanlaRoTypography, content = content)
    }
}
