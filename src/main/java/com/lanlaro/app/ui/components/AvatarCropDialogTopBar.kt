package com.lanlaro.app.ui.components

import android.graphics.Bitmap
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import com.lanlaro.app.ui.screens.AboutScreenAction
import com.lanlaro.app.ui.screens.VaultScreenActions

/**
 * The opt-in is needed because TopAppBar is experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AvatarCropDialogTopBar(
    onDismiss: () -> Unit,
    bmp: android.graphics.Bitmap?,
    onConfirm: (Bitmap, String) -> Unit,
    canvasSize: MutableState<IntSize>,
    scale: MutableFloatState,
    baseScale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // The empty title leaves only the navigation icon and the actions. The actions get the same
    // crop state as the canvas, so they see the current zoom and pan.
    TopAppBar(
        title = {},
        navigationIcon = AboutScreenAction(1, onDismiss),
        actions = VaultScreenActions(
            bmp = bmp,
            onConfirm = onConfirm,
            canvasSize = canvasSize,
            scale = scale,
            baseScale = baseScale,
            offsetX = offsetX,
            offsetY = offsetY
        ),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Black)
    )
}
