package com.lanlaro.app.viewmodel

// ── Contacts Screen ──

data class ContactsScreenState(
    val contacts: List<Contact> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
