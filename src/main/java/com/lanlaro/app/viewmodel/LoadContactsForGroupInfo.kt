package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * It uses its own flag, isLoadingAddContacts, and never touches _createGroupState. An error keeps
 * the previous availableContacts.
 */
internal suspend fun GroupDelegate.loadContactsForGroupInfo() {
    _groupInfoState.value = _groupInfoState.value.copy(isLoadingAddContacts = true)
    val result = withContext(Dispatchers.IO) { repository.getContacts() }
    when (result) {
        is ApiResult.Success ->
            _groupInfoState.value = _groupInfoState.value.copy(
                isLoadingAddContacts = false,
                availableContacts    = result.data
            )
        is ApiResult.Error ->
            _groupInfoState.value = _groupInfoState.value.copy(isLoadingAddContacts = false)
    }
}
