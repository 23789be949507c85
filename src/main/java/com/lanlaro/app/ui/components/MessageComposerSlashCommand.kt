/*
 * Pairs a command string with an Int descriptionResId, compared by value.
 */
package com.lanlaro.app.ui.components

data class SlashCommand(
    val command: String,
    val descriptionResId: Int
)
