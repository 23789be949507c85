package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Contact
import com.lanlaro.app.data.model.ContactItem

// ── Create Group Screen ──

data class CreateGroupState(
    val contacts: List<Contact> = emptyList(),
    val isLoadingContacts: Boolean = false,
    val isCreating: Boolean = false,
    val createdGroupId: String? = null,
    val error: String? = null,
    val searchResults: List<ContactItem> = emptyList(),
    val isSearching: Boolean = false,
    val searchQuery: String = "",
)
