package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Contact

// ── Contacts Screen ──

data class ContactsScreenState(
    val contacts: List<Contact> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
