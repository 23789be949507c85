/*
 * Provides a single shared do-nothing callback that takes two strings.
 */
package com.lanlaro.app.ui.screens

// Default send-message callback for the join dialog: ignores both arguments.
private object JoinByLinkDialogNoOp : (String, String) -> Unit {
    /**
     * Empty body, so nothing is sent and no state changes.
     */
    override fun invoke(p1: String, p2: String) {}
}
