/*
 * Looks up a public username on the server and returns its ResolveResult.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.ResolveResult

/**
 * Resolves a public username (with or without a leading '@') to a ResolveResult.
 */
suspend fun ChatRepository.resolveUsername(username: String): ApiResult<ResolveResult> {
    return try {
        // Strips every leading '@', so '@@bob' and 'bob' both become 'bob'.
        val sanitized = username.trimStart('@')
        val response = api.resolveUsername(sanitized)
        if (response.isSuccessful && response.body()?.ok == true) {
            val user = response.body()!!
            ApiResult.Success(user.data!!)
        } else {
            // Every failed response gets this fixed message, whatever the server returned.
            ApiResult.Error("Username not found", response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
