package com.lanlaro.app.ui.components.bubbles

/** The user a shared contact card points to. */
data class ContactCard(val userId: String)
