package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restart block: re-runs the sheet composable with the stored change flags.
class StatusComposerContent private constructor(
    private val onDismiss: () -> Unit,
    private val onPost: Function2<Any, Any, Unit>,
    private val changed: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The argument order picks the target. Passing onDismiss first restarts
     * CreateTopicBottomSheet. Passing onPost first restarts StatusComposer.
     */
    constructor(onDismiss: () -> Unit, onPost: Function2<Any, Any, Unit>, changed: Int) :
        this(onDismiss, onPost, changed, 1)

    constructor(onPost: Function2<Any, Any, Unit>, onDismiss: () -> Unit, changed: Int) :
        this(onDismiss, onPost, changed, 0)

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            // Uses the stored flags with bit 0 set, not the changedFlags passed in.
            0 -> StatusComposer(updateChangedFlags(changed or 1), composer, onDismiss, onPost)
            else -> CreateTopicBottomSheet(updateChangedFlags(changed or 1), composer, onDismiss, onPost)
        }
    }
}
