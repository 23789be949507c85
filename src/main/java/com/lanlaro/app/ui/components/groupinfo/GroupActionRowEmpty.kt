package com.lanlaro.app.ui.components.groupinfo

// Default no-op action.
object GroupActionRowEmpty : () -> Unit {
    /**
     * Does nothing, so this one instance can fill any required callback.
     */
    override fun invoke() {
    }
}
