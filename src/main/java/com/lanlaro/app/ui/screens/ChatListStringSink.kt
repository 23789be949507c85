package com.lanlaro.app.ui.screens

// Ignores the given string.
object ChatListStringSink : Function1<String, Unit> {
    /**
     * As an object, one shared instance serves every caller.
     */
    override fun invoke(it: String) {
    }
}
