/*
 * Records the live ApiClient session as the active account and stores it in AccountVault with the
 * profile's names; nothing happens unless both user id and token are set.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.model.User
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.AuthRepository
import com.lanlaro.app.data.repository.getProfile
import com.lanlaro.app.viewmodel.AuthViewModel

val saveActiveAccount: suspend (Context, AuthViewModel) -> Unit = { ctx, authVm ->
        val liveId = com.lanlaro.app.data.api.ApiClient.userId
        val liveToken = com.lanlaro.app.data.api.ApiClient.token
        if (liveId != null && liveToken != null) {
            // The active id is saved before the profile fetch, so it is kept even if the fetch or
            // vault write throws.
            AuthViewModel.saveActiveUserId(ctx, liveId)
            try {
                val authRepo = AuthRepository()
                val freshResult = authRepo.getProfile()
                // A non-success profile result leaves both names as empty strings instead of
                // skipping the save.
                val freshDisplayName = (freshResult as? ApiResult.Success<User>)?.data?.displayName ?: ""
                val freshUsername = (freshResult as? ApiResult.Success<User>)?.data?.username ?: ""
                // The token is read from ApiClient again after the profile call, and the value
                // captured at the start is used only if it is now null.
                AccountVault.upsertAccount(
                    ctx,
                    AccountVault.StoredAccount(
                        user_id = liveId,
                        username = freshUsername,
                        display_name = freshDisplayName,
                        avatar_url = null,
                        access_token = com.lanlaro.app.data.api.ApiClient.token ?: liveToken,
                        refresh_token = com.lanlaro.app.data.api.ApiClient.refreshToken
                    )
                )
            } catch (e: Exception) {
                // Storing the account is best effort; failures are ignored.
            }
        }
    }
