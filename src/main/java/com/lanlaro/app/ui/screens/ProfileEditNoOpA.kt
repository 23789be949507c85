package com.lanlaro.app.ui.screens

/** No-op default action for [ProfileEditScreen]. */
internal object ProfileEditNoOpA : () -> Unit {
    /**
     * Returns at once; calling it repeatedly has no effect.
     */
    override fun invoke() {
        // No-op.
    }
}
