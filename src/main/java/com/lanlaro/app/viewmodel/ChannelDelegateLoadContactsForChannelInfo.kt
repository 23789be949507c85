package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getContacts

suspend fun ChannelDelegate.loadContactsForChannelInfoBody() {
    _channelState.value = _channelState.value.copy(isLoadingContacts = true)
    // On error only the loading flag clears; contacts keeps whatever list it held
    // before.
    when (val result = withContext(Dispatchers.IO) { repository.getContacts() }) {
        is ApiResult.Success -> _channelState.value = _channelState.value.copy(contacts = result.data, isLoadingContacts = false)
        is ApiResult.Error -> _channelState.value = _channelState.value.copy(isLoadingContacts = false)
    }
}
