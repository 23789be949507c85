package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

// Restart block: re-runs the sheet composable with the stored change flags.
class StatusComposerContent private constructor(
    private val onDismiss: () -> Unit,
    private val onPost: Function2<Any, Any, Unit>,
    private val changed: Int,
    private val classId: Int
) : @Composable () -> Unit {

    /**
     * The argument order picks the target. Passing onDismiss first restarts
     * CreateTopicBottomSheet. Passing onPost first restarts StatusComposer.
     */
    constructor(onDismiss: () -> Unit, onPost: Function2<Any, Any, Unit>, changed: Int) :
        this(onDismiss, onPost, changed, 1)

    constructor(onPost: Function2<Any, Any, Unit>, onDismiss: () -> Unit, changed: Int) :
        this(onDismiss, onPost, changed, 0)

    // The compose compiler passes the composer and the change flags itself.
    @Composable
    override fun invoke() {
        when (classId) {
            0 -> StatusComposer(onDismiss, onPost)
            else -> CreateTopicBottomSheet(onDismiss, onPost)
        }
    }
}
