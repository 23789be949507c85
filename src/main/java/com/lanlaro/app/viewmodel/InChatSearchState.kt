/*
 * Immutable snapshot of an in-chat search: query, results with a selected index starting at -1,
 * date and sender filters, and chat members.
 */
package com.lanlaro.app.viewmodel

data class InChatSearchState(
    val isActive: Boolean = false,
    val query: String = "",
    val results: List<Any> = emptyList(),
    val currentIndex: Int = -1,
    val isSearching: Boolean = false,
    val totalResults: Int = 0,
    val filterDate: String = "",
    val filterSenderId: String = "",
    val filterSenderName: String = "",
    val members: List<Any> = emptyList()
)
