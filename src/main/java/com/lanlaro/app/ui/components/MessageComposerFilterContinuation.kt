package com.lanlaro.app.ui.components

import coil.compose.`ConstraintsSizeResolver$size$$inlined$mapNotNull$1$2`

// Re-enters the filtering collector's emit when a suspended emission resumes.
class MessageComposerFilterContinuation(
    val owner: `ConstraintsSizeResolver$size$$inlined$mapNotNull$1$2`
) {
    var label = 0
    var result: Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        // The value is kept for emit to read back once it resumes.
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit and leaves the lower bits of label
        // untouched.
        label = label or Int.MIN_VALUE
        return owner.emit(null)
    }
}
