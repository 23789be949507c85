/*
 * Black top app bar for the crop dialog. The close icon calls onDismiss. The check icon runs a
 * VaultPinSetupLambda built from the bitmap, the onConfirm callback and the shared canvas, scale
 * and offset states. The check button stays disabled while no bitmap has loaded.
 */
package com.lanlaro.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.screens.VaultPinSetupLambda

/**
 * TopAppBar is an experimental Material 3 API, so using it needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AvatarCropDialogTopBar(
    onDismiss: () -> Unit,
    bmp: android.graphics.Bitmap?,
    onConfirm: (ByteArray, String) -> Unit,
    canvasSize: MutableState<IntSize>,
    scale: MutableFloatState,
    baseScale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // The title is empty, so the bar holds only the close action at the start and the confirm
    // action at the end.
    TopAppBar(
        title = {},
        navigationIcon = { IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, stringResource(R.string.close), tint = Color.White) } },
        actions = {
            // The check mark crops with the same states the canvas draws with.
            IconButton(onClick = VaultPinSetupLambda(bmp, onConfirm, canvasSize, scale, baseScale, offsetX, offsetY), enabled = bmp != null) {
                // Both icons take their content descriptions from string resources. They are
                // tinted white against the black bar, which matches the dialog's black Scaffold.
                Icon(Icons.Default.Check, stringResource(R.string.save), tint = Color.White)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Black)
    )
}
