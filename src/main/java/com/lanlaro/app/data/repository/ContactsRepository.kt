package com.lanlaro.app.data.repository

/** The user search behind ChatRepository.searchUsers, through a fresh ChatRepository. */
object ContactsRepository {
    suspend fun searchUsers(username: String) = ChatRepository().searchUsersRequest(username)
}
