/*
 * Asks for microphone and camera permission together, and the launcher's callback gets one grant
 * flag per permission.
 */
package com.lanlaro.app.ui.screens

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher

private fun requestCallPermissions(permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
    permissionLauncher.launch(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))
}
