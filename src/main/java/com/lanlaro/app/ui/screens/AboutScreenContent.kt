/*
 * Draws the centred, scrolling body shared by the about and premium pages, and the back-arrow top
 * bar used by the help-style pages. AboutScreenContent gets its padding and scroll state from the
 * caller, so the Scaffold and the scroll position live outside it. isPremium switches three
 * things: the tile colour, the heading, and whether the two feature rows appear. The version line
 * is read from the package manager during composition, not passed in.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/**
 * Body of the about page, and with [isPremium] of the premium page: the app's mark, name and
 * version, then (premium) the tiers' features. There is no purchase here: the tier comes from the
 * server's subscription.
 */
@Composable
fun AboutScreenContent(innerPadding: PaddingValues, scrollState: ScrollState, isPremium: Boolean) {
    // Padding is applied before verticalScroll, so the Scaffold insets stay fixed while the
    // contents scroll inside them. The caller owns the scroll state and so keeps the position.
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(32.dp))
        // The 72 dp rounded tile is gold on the premium page and the theme's primary colour
        // otherwise. The star below is tinted onPrimary in both cases.
        Box(
            Modifier.size(72.dp).clip(RoundedCornerShape(18.dp))
                .background(if (isPremium) PremiumGold else MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Star, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimary, modifier = Modifier.size(40.dp))
        }
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(if (isPremium) R.string.screen_premium else R.string.app_name),
            color = MaterialTheme.colorScheme.onBackground, fontSize = 22.sp, fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(4.dp))
        val context = LocalContext.current
        // getPackageInfo can throw and versionName can be null. runCatching and the elvis turn
        // either case into an empty version, so the line renders instead of crashing.
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
        Text(stringResource(R.string.version_number, version), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
        Spacer(Modifier.height(24.dp))
        // Both feature rows use the same upgrade_prompt_default text as their description; only
        // the badge title differs.
        if (isPremium) {
            PremiumFeatureRow(Icons.Filled.Star, stringResource(R.string.premium_badge_plus), stringResource(R.string.upgrade_prompt_default))
            PremiumFeatureRow(Icons.Filled.Star, stringResource(R.string.premium_badge_teams), stringResource(R.string.upgrade_prompt_default))
        }
    }
}

/** Top bar of the help-style pages: a title and a back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpScreenTopBar(titleRes: Int, onBack: () -> Unit) {
    // The container takes the screen background colour instead of the TopAppBar default, and the
    // title and arrow use onBackground so they stay readable on it.
    TopAppBar(
        title = { Text(stringResource(titleRes), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The auto-mirrored arrow points the other way in right-to-left layouts. Its
                // content description is the localized back string.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
    )
}
