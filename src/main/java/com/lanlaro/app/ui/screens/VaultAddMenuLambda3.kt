package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.runtime.Composable
import com.lanlaro.app.ui.components.ScheduleSendBottomSheet
import com.lanlaro.app.ui.navigation.routes.VideoNoteRecorder

// Recomposition entry points for composables taking a dismiss callback and a second callback.
class VaultAddMenuLambda3 : @Composable () -> Unit {
    @JvmField val classId: Int
    @JvmField val onDismiss: Function0<*>?
    @JvmField val onAddItem: Function1<*, *>?
    @JvmField val changed: Int

    /**
     * Both constructors fill the same fields. Only the argument order differs, so either callback
     * order builds an identical instance.
     */
    constructor(onDismiss: Function0<*>?, onAddItem: Function1<*, *>?, changed: Int, classId: Int) {
        this.classId = classId
        this.onDismiss = onDismiss
        this.onAddItem = onAddItem
        this.changed = changed
    }

    constructor(onAddItem: Function1<*, *>?, onDismiss: Function0<*>?, changed: Int, classId: Int) {
        this.classId = classId
        this.onAddItem = onAddItem
        this.onDismiss = onDismiss
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        val function = onAddItem as Function1<Any?, Unit>
        val function1 = onDismiss as () -> Unit
        // Each id restarts a different composable. All of them take the dismiss callback and
        // then the second callback; the compose compiler passes the composer and flags itself.
        when (classId) {
            0 -> {
                VaultAddMenu(function1, function)
                return
            }
            1 -> {
                ScheduleSendBottomSheet(function1, function)
                return
            }
            2 -> {
                VideoNoteRecorder(function1, function)
                return
            }
            3 -> {
                QrScannerScreen(function1, function)
                return
            }
            else -> {
                MuteTopicBottomSheet(function1, function)
                return
            }
        }
    }
}
