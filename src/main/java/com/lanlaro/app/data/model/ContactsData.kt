/*
 * Gson wrapper for the contact list. An absent list becomes empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ContactsData(
    @SerializedName("contacts") val contacts: List<ContactItem> = emptyList()
)
