/*
 * Holds the vault screen's state in one StateFlow and changes it through server calls for listing,
 * paging, adding and deleting items and for setting, checking and removing a PIN. Each public
 * method launches a coroutine in viewModelScope, calls the vault API, and writes a copy of the
 * current state back to the flow. List loads report through error, while the other actions report
 * through actionError as either a short code key or an exception message. setupPin and
 * unlockWithPin set isUnlocked before calling loadVault, because the refresh keeps an unlock that
 * is already in place.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.VaultAddRequest
import com.lanlaro.app.data.api.VaultRemovePinRequest
import com.lanlaro.app.data.api.VaultSetPinRequest
import com.lanlaro.app.data.api.VaultUnlockRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VaultViewModel : ViewModel() {
    /**
     * The API instance is fetched once and shared by every call this view model makes.
     */
    private val api = ApiClient.getVaultApi()
    /**
     * Every write reads the current value and replaces it with a copy, so fields that an action
     * does not name keep their values.
     */
    internal val _state = MutableStateFlow(
        VaultUiState(true, false, false, false, emptyList(), 0, 0L, false, null, null, null)
    )
    val state: StateFlow<VaultUiState> = _state.asStateFlow()

    /**
     * The first list fetch starts as soon as the view model is created.
     */
    init { loadVault() }

    /** Refresh the vault item list. Called on init, setupPin, and unlockWithPin success. */
    fun loadVault(folder: String? = null) {
        viewModelScope.launch {
            // Clearing the old error here means a successful reload also hides an earlier load
            // failure.
            _state.value = _state.value.copy(isLoading = true, error = null)
            try {
                val resp = api.listItems(folder = folder)
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    // If the body reports ok but has no data, this throws, and the catch below
                    // turns it into an error message.
                    val d = resp.body()!!.data!!
                    // A vault with no PIN is always open; with a PIN, it keeps its current lock
                    // state. For example, hasPin true and isUnlocked false stays locked.
                    _state.value = _state.value.copy(
                        isLoading = false, items = d.items, total = d.total,
                        storageUsed = d.storageUsed, hasPin = d.hasPin, isUnlocked = !d.hasPin || _state.value.isUnlocked,
                        hasMore = d.hasMore, nextCursor = d.nextCursor, error = null,
                    )
                } else {
                    // The raw server error body is shown when present, and the fixed text is used
                    // otherwise.
                    _state.value = _state.value.copy(isLoading = false, error = resp.errorBody()?.string() ?: "Failed to load vault")
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(isLoading = false, error = e.message ?: "Network error")
            }
        }
    }

    /**
     * Inserts the created item from the response directly into the list on success,
     * with no full refresh. The item is appended to the list and total/storageUsed
     * are incremented.
     */
    fun addItem(name: String, type: String, fileId: String, encryptedData: String, size: Long, folder: String) {
        viewModelScope.launch {
            // Only actionError is cleared, so any list-load error stays visible.
            _state.value = _state.value.copy(actionError = null)
            try {
                val resp = api.addItem(
                    VaultAddRequest(
                        name = name, type = type, fileId = fileId, encryptedData = encryptedData,
                        size = size, folder = folder,
                    )
                )
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    // Insert the new item rather than a full refresh
                    val added = resp.body()!!.data?.item ?: return@launch
                    val currentState = _state.value
                    // distinctBy keeps the first copy, so an id already in the list keeps its old
                    // entry. Total and storage still rise: total 3 and storage 1000 with size 200
                    // become 4 and 1200.
                    val newItems = (currentState.items + listOf(added)).distinctBy { it.id }
                    _state.value = currentState.copy(
                        items = newItems,
                        total = currentState.total + 1,
                        storageUsed = size + currentState.storageUsed,
                        actionError = null,
                    )
                } else {
                    // A fixed key is stored here instead of the server's text, unlike a failed
                    // load.
                    _state.value = _state.value.copy(actionError = "add_failed")
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionError = e.message ?: "Network error")
            }
        }
    }

    /**
     * Cursor pagination — fetches the next page using the cursor from
     * the previous response.
     */
    fun loadMore(folder: String? = null, cursor: String? = null) {
        viewModelScope.launch {
            try {
                // An explicit cursor overrides the stored nextCursor, and the value is sent as the
                // before parameter.
                val resp = api.listItems(folder = folder, before = cursor ?: _state.value.nextCursor)
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    val d = resp.body()!!.data!!
                    // Merge the fetched page ahead of the current items, deduplicate by id
                    val merged = (d.items + _state.value.items).distinctBy { it.id }
                    // Total and storage take the server's figures here, while isLoading, error and
                    // failed requests leave the state untouched.
                    _state.value = _state.value.copy(
                        items = merged,
                        total = d.total,
                        storageUsed = d.storageUsed,
                        hasMore = d.hasMore,
                        nextCursor = d.nextCursor,
                    )
                }
            } catch (_: Exception) { /* failures are ignored */ }
        }
    }

    /** Removes the item from the local list once the delete succeeds.
     * No HTTP re-fetch is made. */
    fun deleteItem(itemId: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionError = null)
            try {
                val resp = api.deleteItem(itemId)
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    // Remove the item from local state
                    val currentState = _state.value
                    // The item is looked up before filtering so its size can be subtracted. If it
                    // is not in the local list, only the count drops.
                    val removedItem = currentState.items.find { it.id == itemId }
                    val newItems = currentState.items.filter { it.id != itemId }
                    _state.value = currentState.copy(
                        items = newItems,
                        total = (currentState.total - 1).coerceAtLeast(0),
                        storageUsed = (currentState.storageUsed - (removedItem?.size ?: 0L)).coerceAtLeast(0L),
                        actionError = null,
                    )
                } else {
                    _state.value = _state.value.copy(actionError = "delete_failed")
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionError = e.message ?: "Network error")
            }
        }
    }

    fun setupPin(pin: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionError = null)
            try {
                val resp = api.setPin(VaultSetPinRequest(pin))
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    // Setting isUnlocked first makes the refresh's rule in loadVault keep the
                    // vault open now that hasPin is true.
                    _state.value = _state.value.copy(hasPin = true, isUnlocked = true, isPinSetupMode = false, actionError = null)
                    loadVault()
                } else {
                    _state.value = _state.value.copy(actionError = "pin_setup_failed")
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionError = e.message ?: "Network error")
            }
        }
    }

    fun unlockWithPin(pin: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionError = null)
            try {
                val resp = api.unlock(VaultUnlockRequest(pin))
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    // Without this, the refresh would see hasPin true and a locked state, and it
                    // would keep the vault locked.
                    _state.value = _state.value.copy(isUnlocked = true, actionError = null)
                    loadVault()
                } else {
                    val code = resp.code()
                    // The error body is read once and reused, and a missing body becomes an empty
                    // string that matches nothing.
                    val errBody = resp.errorBody()?.string() ?: ""
                    // A 429 status is checked first, so a lockout wins even when the body also
                    // contains INVALID_PIN.
                    val ec = when {
                        code == 429 -> "vault_locked_out"
                        errBody.contains("INVALID_PIN") -> "wrong_pin"
                        else -> "unlock_failed"
                    }
                    _state.value = _state.value.copy(actionError = ec)
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionError = e.message ?: "Network error")
            }
        }
    }

    /** Removes the PIN (the vault then stays open); a wrong PIN or the lockout shows as in unlockWithPin. */
    fun removePin(pin: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionError = null)
            try {
                val resp = api.removePin(VaultRemovePinRequest(pin))
                if (resp.isSuccessful && resp.body()?.ok == true) {
                    // The list is not fetched again, so items stay as they are and only the PIN
                    // flags change.
                    _state.value = _state.value.copy(hasPin = false, isUnlocked = true, actionError = null)
                } else {
                    val errBody = resp.errorBody()?.string() ?: ""
                    // The error classification is the same as in unlockWithPin, with a 429 status
                    // checked before the INVALID_PIN text.
                    _state.value = _state.value.copy(actionError = when {
                        resp.code() == 429 -> "vault_locked_out"
                        errBody.contains("INVALID_PIN") -> "wrong_pin"
                        else -> "remove_pin_failed"
                    })
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionError = e.message ?: "Network error")
            }
        }
    }
}
