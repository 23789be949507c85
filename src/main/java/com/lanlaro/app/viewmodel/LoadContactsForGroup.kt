package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getContacts

/**
 * This fills _createGroupState only, while loadContactsForGroupInfo loads the same contacts into
 * _groupInfoState. On error, contacts keeps its old value.
 */
internal suspend fun GroupDelegate.loadContactsForGroupBody() {
    _createGroupState.value = _createGroupState.value.copy(isLoadingContacts = true)
    val result = withContext(Dispatchers.IO) { repository.getContacts() }
    when (result) {
        is ApiResult.Success ->
            _createGroupState.value = _createGroupState.value.copy(
                isLoadingContacts    = false,
                contacts             = result.data
            )
        is ApiResult.Error ->
            _createGroupState.value = _createGroupState.value.copy(isLoadingContacts = false)
    }
}
