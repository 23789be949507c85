package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getContacts

/**
 * It uses the group info's own flag, isLoadingContacts, and never touches _createGroupState. An error keeps
 * the previous contacts.
 */
internal suspend fun GroupDelegate.loadContactsForGroupInfoBody() {
    _groupInfoState.value = _groupInfoState.value.copy(isLoadingContacts = true)
    val result = withContext(Dispatchers.IO) { repository.getContacts() }
    when (result) {
        is ApiResult.Success ->
            _groupInfoState.value = _groupInfoState.value.copy(
                isLoadingContacts = false,
                contacts             = result.data
            )
        is ApiResult.Error ->
            _groupInfoState.value = _groupInfoState.value.copy(isLoadingContacts = false)
    }
}
