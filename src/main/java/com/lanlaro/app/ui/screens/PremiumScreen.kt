/*
 * Builds the premium promo screen: a Scaffold whose top bar gets the premium string resource and
 * the back callback, and whose body is AboutScreenContent with isPremium set to true.
 * PremiumFeatureRow draws one feature line, a gold-tinted icon tile beside a title and subtitle,
 * using the shared PremiumGold color.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.R

/** Gold accent for premium features */
val PremiumGold = Color(0xFFEAB308)

/**
 * Premium promo page.
 */
@Composable
fun PremiumScreen(
    onBack: () -> Unit,
) {
    // Remembered here so the scroll position survives recomposition; the content composable
    // receives it rather than creating its own.
    val scrollState = rememberScrollState()
    val bgColor = MaterialTheme.colorScheme.background

    // Scaffold supplies innerPadding sized to its top bar, and that padding is handed on to the
    // content.
    Scaffold(
        topBar = {
            HelpScreenTopBar(R.string.settings_premium, onBack)
        },
        containerColor = bgColor,
    ) { innerPadding ->
        AboutScreenContent(
            innerPadding = innerPadding,
            scrollState = scrollState,
            isPremium = true,
        )
    }
}

/**
 * Premium feature row with gold-tinted icon.
 */
@Composable
internal fun PremiumFeatureRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
) {
    // Top alignment keeps the icon level with the title when the subtitle wraps onto several
    // lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Modifier order matters: size fixes the tile at 36dp, clip rounds it so the rectangular
        // background is cut to 8dp corners, and the trailing 8dp padding shrinks the glyph to 36 -
        // 16 = 20dp inside the tile.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    PremiumGold.copy(alpha = 0.1f),
                    RectangleShape
                )
                .padding(8.dp),
            tint = PremiumGold,
        )
        Spacer(Modifier.width(14.dp))
        // Weight gives the text whatever width is left after 32dp of row padding, the 36dp icon
        // and the 14dp spacer, so long text wraps inside the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
    }
}
