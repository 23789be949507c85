/*
 * Fills a main-tab navigation destination with VaultScreen and ignores both the back stack entry
 * and the animation scope.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.lanlaro.app.ui.screens.VaultScreen

internal val mainTabLambda1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { VaultScreen() }
