package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import com.lanlaro.app.ui.components.MessageComposerKt
import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.jvm.internal.Lambda

// Recomposition entry points for composables taking a dismiss callback and a second callback.
class VaultAddMenuLambda3 : Lambda<Unit>, Function2<Composer?, Int, Unit> {
    @JvmField val classId: Int
    @JvmField val onDismiss: Function0<*>?
    @JvmField val onAddItem: Function1<*, *>?
    @JvmField val changed: Int

    /**
     * Both constructors fill the same fields. Only the argument order differs, so either callback
     * order builds an identical instance.
     */
    constructor(onDismiss: Function0<*>?, onAddItem: Function1<*, *>?, changed: Int, classId: Int) : super(2) {
        this.classId = classId
        this.onDismiss = onDismiss
        this.onAddItem = onAddItem
        this.changed = changed
    }

    constructor(onAddItem: Function1<*, *>?, onDismiss: Function0<*>?, changed: Int, classId: Int) : super(2) {
        this.classId = classId
        this.onAddItem = onAddItem
        this.onDismiss = onDismiss
        this.changed = changed
    }

    override fun invoke(
        composer: Composer?,
        changedFlags: Int,
    ) {
        val function = onAddItem
        val function1 = onDismiss
        val flags = changed
        // Each id restarts a different composable. All of them take the adjusted flags, the
        // composer, the dismiss callback and then the second callback.
        when (classId) {
            0 -> {
                // The saved flags are passed on with the lowest bit set so the restarted call
                // recomposes. updateChangedFlags prepares the saved bits for reuse.
                TuplesKt.`_access$VaultAddMenu`(EffectsKt.updateChangedFlags(flags or 1), composer, function1, function)
                return
            }
            1 -> {
                MessageComposerKt.ScheduleSendBottomSheet(EffectsKt.updateChangedFlags(flags or 1), composer, function1, function)
                return
            }
            2 -> {
                ResultKt.VideoNoteRecorder(EffectsKt.updateChangedFlags(flags or 1), composer, function1, function)
                return
            }
            3 -> {
                QrScannerScreenKt.QrScannerScreen(EffectsKt.updateChangedFlags(flags or 1), composer, function1, function)
                return
            }
            else -> {
                TopicsListScreenKt.MuteTopicBottomSheet(EffectsKt.updateChangedFlags(flags or 1), composer, function1, function)
                return
            }
        }
    }
}
