package com.lanlaro.app.ui.screens

/** No-op email-update callback used by [EmailSection]. */
internal object EmailSectionCallback : (String) -> Unit {
    /**
     * Accepts any string, including empty, and discards it with no effect.
     */
    override fun invoke(p1: String) {
        // No-op.
    }
}
