package com.lanlaro.app.ui.screens

/** No-op default action for [ProfileEditScreen]. */
internal object ProfileEditNoOpB : () -> Unit {
    /**
     * Returns at once; calling it repeatedly has no effect.
     */
    override fun invoke() {
        // No-op.
    }
}
