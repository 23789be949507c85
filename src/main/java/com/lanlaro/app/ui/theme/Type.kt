/*
 * Builds the app's Material 3 type scale: twelve text styles, each set by a font size, a line
 * height and a weight. All of them use the platform's default font family and an unspecified
 * colour, so the colour is left to the place where the text is drawn. The styles are locals of one
 * run block and go by name into a single Typography, which is the value the block returns.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Holds the app typography, built once when the file's values are first read.
 */
val LanlaRoTypography: Typography = run {
    // All twelve styles share this family and the unspecified colour, so a change here reaches
    // every style at once.
    val defaultFontFamily = FontFamily.Default
    val bold = FontWeight.Bold
    // Display sizes step down by 4sp (32, 28, 24), and each line height stays 8sp above its size,
    // so 32sp text gets 40sp lines.
    val displayLargeSize = 32.sp
    val displayLargeLineHeight = 40.sp
    val unspecified = Color.Unspecified
    // Only the two largest display styles are Bold.
    val displayLarge = TextStyle(color = unspecified, fontSize = displayLargeSize, fontWeight = bold, fontFamily = defaultFontFamily, lineHeight = displayLargeLineHeight)
    val displayMediumSize = 28.sp
    val displayMediumLineHeight = 36.sp
    val displayMedium = TextStyle(color = unspecified, fontSize = displayMediumSize, fontWeight = bold, fontFamily = defaultFontFamily, lineHeight = displayMediumLineHeight)
    val semiBold = FontWeight.SemiBold
    val displaySmallSize = 24.sp
    val displaySmallLineHeight = 32.sp
    val displaySmall = TextStyle(color = unspecified, fontSize = displaySmallSize, fontWeight = semiBold, fontFamily = defaultFontFamily, lineHeight = displaySmallLineHeight)
    val headlineMediumSize = 20.sp
    val headlineMediumLineHeight = 28.sp
    val headlineMedium = TextStyle(color = unspecified, fontSize = headlineMediumSize, fontWeight = semiBold, fontFamily = defaultFontFamily, lineHeight = headlineMediumLineHeight)
    // Medium serves the two titles and all three labels, so labelLarge and bodyMedium, both 14sp
    // on 20sp lines, differ only in weight.
    val medium = FontWeight.Medium
    val titleMediumSize = 16.sp
    val titleMediumLineHeight = 24.sp
    val titleMedium = TextStyle(color = unspecified, fontSize = titleMediumSize, fontWeight = medium, fontFamily = defaultFontFamily, lineHeight = titleMediumLineHeight)
    // titleSmall leaves the +8sp pattern: its 14sp text gets 20sp lines (+6), the same pair as
    // bodyMedium and labelLarge.
    val titleSmallSize = 14.sp
    val titleSmallLineHeight = 20.sp
    val titleSmall = TextStyle(color = unspecified, fontSize = titleSmallSize, fontWeight = medium, fontFamily = defaultFontFamily, lineHeight = titleSmallLineHeight)
    val normal = FontWeight.Normal
    val bodyLargeSize = 16.sp
    val bodyLargeLineHeight = 24.sp
    val bodyLarge = TextStyle(color = unspecified, fontSize = bodyLargeSize, fontWeight = normal, fontFamily = defaultFontFamily, lineHeight = bodyLargeLineHeight)
    val bodyMediumSize = 14.sp
    val bodyMediumLineHeight = 20.sp
    val bodyMedium = TextStyle(color = unspecified, fontSize = bodyMediumSize, fontWeight = normal, fontFamily = defaultFontFamily, lineHeight = bodyMediumLineHeight)
    // The smallest sizes get tighter lines: 12sp text has 16sp lines (+4), as labelMedium does,
    // and labelSmall keeps the same 4sp gap at 10sp.
    val bodySmallSize = 12.sp
    val bodySmallLineHeight = 16.sp
    val bodySmall = TextStyle(color = unspecified, fontSize = bodySmallSize, fontWeight = normal, fontFamily = defaultFontFamily, lineHeight = bodySmallLineHeight)
    val labelLargeSize = 14.sp
    val labelLargeLineHeight = 20.sp
    val labelLarge = TextStyle(color = unspecified, fontSize = labelLargeSize, fontWeight = medium, fontFamily = defaultFontFamily, lineHeight = labelLargeLineHeight)
    val labelMediumSize = 12.sp
    val labelMediumLineHeight = 16.sp
    val labelMedium = TextStyle(color = unspecified, fontSize = labelMediumSize, fontWeight = medium, fontFamily = defaultFontFamily, lineHeight = labelMediumLineHeight)
    val labelSmallSize = 10.sp
    val labelSmallLineHeight = 14.sp
    val labelSmall = TextStyle(color = unspecified, fontSize = labelSmallSize, fontWeight = medium, fontFamily = defaultFontFamily, lineHeight = labelSmallLineHeight)
    // Styles bind to Typography slots by name; the slots not named here keep Material's defaults.
    Typography(displayLarge = displayLarge, displayMedium = displayMedium, displaySmall = displaySmall, headlineMedium = headlineMedium, titleMedium = titleMedium, titleSmall = titleSmall, bodyLarge = bodyLarge, bodyMedium = bodyMedium, bodySmall = bodySmall, labelLarge = labelLarge, labelMedium = labelMedium, labelSmall = labelSmall)
}
