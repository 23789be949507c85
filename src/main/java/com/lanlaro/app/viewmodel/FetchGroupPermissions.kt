/*
 * Loads a group's permission settings into the shared group-info state. It raises
 * permissionsLoading before the IO call and lowers it on both outcomes.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getGroupPermissions

internal suspend fun fetchGroupPermissions(delegate: GroupDelegate, chatId: String) {
        val state = delegate._groupInfoState
        // Set before the request so observers see the loading flag while the call runs.
        state.value = state.value.copy(permissionsLoading = true)
        val result = withContext(Dispatchers.IO) { delegate.repository.getGroupPermissions(chatId) }
        when (result) {
            is ApiResult.Success -> {
                state.value = state.value.copy(permissions = result.data, permissionsLoading = false)
            }
            is ApiResult.Error -> {
                // An error keeps whatever permissions were stored before.
                state.value = state.value.copy(permissionsLoading = false)
            }
        }
    }
