/*
 * Holds one CallLinkUiState in a StateFlow for the UI to observe. Each public method launches a
 * coroutine in viewModelScope, calls the repository and replaces the state with a copy that
 * reflects the ApiResult. Success updates the link list or request map in place instead of
 * reloading from the repository, and Error stores the message in error.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.CallLink
import com.lanlaro.app.data.model.CreateCallLinkRequest
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.CallLinkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CallLinkViewModel : ViewModel() {
    private val repository = CallLinkRepository()
    /**
     * The state starts idle, with no links and no requests; later steps change it only through
     * copy with named fields.
     */
    private val _state = MutableStateFlow(CallLinkUiState(false, false, emptyList(), emptyMap(), null, null, null))
    val state = _state.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Clearing error first means a message from an earlier failure does not remain after
            // this attempt.
            _state.value = _state.value.copy(isLoading = true, error = null)
            // Success replaces the whole links list with the fetched data rather than merging it.
            when (val result = repository.listMine()) {
                is ApiResult.Success -> _state.value = _state.value.copy(isLoading = false, links = result.data, error = null)
                is ApiResult.Error -> _state.value = _state.value.copy(isLoading = false, error = result.message)
            }
        }
    }

    /**
     * requestsLoadingFor holds one link id; when loads for two links overlap, the first to finish
     * resets it to null.
     */
    fun loadRequests(linkId: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(requestsLoadingFor = linkId, error = null)
            // Adding a pair to the map replaces only that link's entry: {a:[r1], b:[r4]} + (a to
            // [r2,r3]) gives {a:[r2,r3], b:[r4]}.
            when (val result = repository.listRequests(linkId)) {
                is ApiResult.Success -> _state.value = _state.value.copy(requestsLoadingFor = null, requests = _state.value.requests + (linkId to result.data))
                is ApiResult.Error -> _state.value = _state.value.copy(requestsLoadingFor = null, error = result.message)
            }
        }
    }

    /**
     * onDone is called after the state is updated, with the new link on success or null on error,
     * so a caller reading state inside it sees the result.
     */
    fun create(request: CreateCallLinkRequest, onDone: (CallLink?) -> Unit = {}) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isMutating = true, error = null)
            when (val result = repository.create(request)) {
                is ApiResult.Success -> {
                    // The new link goes at the end and stays as lastCreated until another create
                    // replaces it.
                    _state.value = _state.value.copy(isMutating = false, links = _state.value.links + listOf(result.data), lastCreated = result.data)
                    onDone(result.data)
                }
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(isMutating = false, error = result.message)
                    onDone(null)
                }
            }
        }
    }

    /**
     * Unlike create and revoke, this does not set isMutating and does not clear an earlier error
     * before the call.
     */
    fun approveRequest(linkId: String, requestId: String) {
        viewModelScope.launch {
            when (val result = repository.approveRequest(linkId, requestId)) {
                is ApiResult.Success -> {
                    // If requests[a] is [r1,r2] and r2 is approved, the entry becomes [r1]; a link
                    // with no entry gets an empty list stored for it.
                    val remaining = _state.value.requests[linkId].orEmpty().filterNot { it.id == requestId }
                    _state.value = _state.value.copy(requests = _state.value.requests + (linkId to remaining))
                }
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
            }
        }
    }

    /**
     * Shares approveRequest's state handling; only the repository call differs.
     */
    fun rejectRequest(linkId: String, requestId: String) {
        viewModelScope.launch {
            when (val result = repository.rejectRequest(linkId, requestId)) {
                is ApiResult.Success -> {
                    val remaining = _state.value.requests[linkId].orEmpty().filterNot { it.id == requestId }
                    _state.value = _state.value.copy(requests = _state.value.requests + (linkId to remaining))
                }
                is ApiResult.Error -> _state.value = _state.value.copy(error = result.message)
            }
        }
    }

    fun revoke(id: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isMutating = true, error = null)
            // On success the link is dropped from links, and its entry in the requests map, keyed
            // by the same id, is removed too.
            when (val result = repository.revoke(id)) {
                is ApiResult.Success -> _state.value = _state.value.copy(
                    isMutating = false,
                    links = _state.value.links.filterNot { it.id == id },
                    requests = _state.value.requests - id
                )
                is ApiResult.Error -> _state.value = _state.value.copy(isMutating = false, error = result.message)
            }
        }
    }
}
