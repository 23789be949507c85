package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.UserSearchResult

/** Click handler that opens the given user from the search results. */
internal class SearchScreenUserClickLambda(
    private val onUserClick: (String) -> Unit,
    private val user: UserSearchResult,
    private val classId: Int,
) : () -> Unit {

    /**
     * The user is fixed at construction, so every call passes that user's userId to onUserClick,
     * whatever the classId.
     */
    override fun invoke() {
        when (classId) {
            0 -> onUserClick(user.userId)
            1 -> onUserClick(user.userId)
            2 -> onUserClick(user.userId)
            else -> onUserClick(user.userId)
        }
    }
}
