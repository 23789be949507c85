package com.lanlaro.app.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.DefaultFontFamily;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import coil.util._Lifecycles;

/**
 * Holds the app typography, built once when the class is first loaded.
 */
public abstract class TypeKt {
    public static final Typography LanlaRoTypography;

    static {
        DefaultFontFamily defaultFontFamily = FontFamily.Default;
        FontWeight bold = FontWeight.Bold;
        // Every line height exceeds its font size by 4 to 8 sp. For example, this style puts 32 sp
        // text on 40 sp lines.
        long displayLargeSize = _Lifecycles.getSp(32);
        long displayLargeLineHeight = _Lifecycles.getSp(40);
        // Color.Unspecified leaves text color out of these styles, so the typography never fixes
        // it.
        long unspecified = Color.Unspecified;
        TextStyle displayLarge = new TextStyle(unspecified, displayLargeSize, bold, defaultFontFamily, 0L, null, 0, displayLargeLineHeight, 16646104);
        long displayMediumSize = _Lifecycles.getSp(28);
        long displayMediumLineHeight = _Lifecycles.getSp(36);
        TextStyle displayMedium = new TextStyle(unspecified, displayMediumSize, bold, defaultFontFamily, 0L, null, 0, displayMediumLineHeight, 16646104);
        // Weight steps down by role: Bold for the two largest display styles, SemiBold for
        // displaySmall and headlineMedium, Medium for titles and labels, and Normal for body text.
        FontWeight semiBold = FontWeight.SemiBold;
        long displaySmallSize = _Lifecycles.getSp(24);
        long displaySmallLineHeight = _Lifecycles.getSp(32);
        TextStyle displaySmall = new TextStyle(unspecified, displaySmallSize, semiBold, defaultFontFamily, 0L, null, 0, displaySmallLineHeight, 16646104);
        long headlineMediumSize = _Lifecycles.getSp(20);
        long headlineMediumLineHeight = _Lifecycles.getSp(28);
        TextStyle headlineMedium = new TextStyle(unspecified, headlineMediumSize, semiBold, defaultFontFamily, 0L, null, 0, headlineMediumLineHeight, 16646104);
        FontWeight medium = FontWeight.Medium;
        // titleMedium and bodyLarge share 16/24 sp and differ only in weight. labelLarge and
        // bodyMedium likewise share 14/20 sp.
        long titleMediumSize = _Lifecycles.getSp(16);
        long titleMediumLineHeight = _Lifecycles.getSp(24);
        TextStyle titleMedium = new TextStyle(unspecified, titleMediumSize, medium, defaultFontFamily, 0L, null, 0, titleMediumLineHeight, 16646104);
        long titleSmallSize = _Lifecycles.getSp(14);
        long titleSmallLineHeight = _Lifecycles.getSp(20);
        TextStyle titleSmall = new TextStyle(unspecified, titleSmallSize, medium, defaultFontFamily, 0L, null, 0, titleSmallLineHeight, 16646104);
        FontWeight normal = FontWeight.Normal;
        long bodyLargeSize = _Lifecycles.getSp(16);
        long bodyLargeLineHeight = _Lifecycles.getSp(24);
        TextStyle bodyLarge = new TextStyle(unspecified, bodyLargeSize, normal, defaultFontFamily, 0L, null, 0, bodyLargeLineHeight, 16646104);
        long bodyMediumSize = _Lifecycles.getSp(14);
        long bodyMediumLineHeight = _Lifecycles.getSp(20);
        TextStyle bodyMedium = new TextStyle(unspecified, bodyMediumSize, normal, defaultFontFamily, 0L, null, 0, bodyMediumLineHeight, 16646104);
        long bodySmallSize = _Lifecycles.getSp(12);
        long bodySmallLineHeight = _Lifecycles.getSp(16);
        TextStyle bodySmall = new TextStyle(unspecified, bodySmallSize, normal, defaultFontFamily, 0L, null, 0, bodySmallLineHeight, 16646104);
        long labelLargeSize = _Lifecycles.getSp(14);
        long labelLargeLineHeight = _Lifecycles.getSp(20);
        TextStyle labelLarge = new TextStyle(unspecified, labelLargeSize, medium, defaultFontFamily, 0L, null, 0, labelLargeLineHeight, 16646104);
        long labelMediumSize = _Lifecycles.getSp(12);
        long labelMediumLineHeight = _Lifecycles.getSp(16);
        TextStyle labelMedium = new TextStyle(unspecified, labelMediumSize, medium, defaultFontFamily, 0L, null, 0, labelMediumLineHeight, 16646104);
        long labelSmallSize = _Lifecycles.getSp(10);
        long labelSmallLineHeight = _Lifecycles.getSp(14);
        TextStyle labelSmall = new TextStyle(unspecified, labelSmallSize, medium, defaultFontFamily, 0L, null, 0, labelSmallLineHeight, 16646104);
        // Styles bind to Typography slots by position alone, so reordering these arguments
        // reassigns them with no type error.
        LanlaRoTypography = new Typography(displayLarge, displayMedium, displaySmall, headlineMedium, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall, 38);
    }
}
