/*
 * Runs the group-creation and group-info operations for a chat view model. It holds two state
 * flows, one for the create-group flow and one for group info, and launches each operation as a
 * new coroutine in the host-supplied scope. Most public methods just start a body function that
 * receives this delegate. The inline ones call the repository on Dispatchers.IO, then update
 * _groupInfoState back on the scope's dispatcher and trigger follow-up reloads. Observers read the
 * read-only flows, and all writes go through the internal mutable ones.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.banUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Delegate of [ChatViewModel].
 * Owns create-group + group-info concerns. Cross-references
 * [onRefreshChats] (host callback) and [scope].
 */
class GroupDelegate(
    internal val repository: ChatRepository,
    internal val scope: CoroutineScope,
    internal val onRefreshChats: () -> Unit,
) {
    // ── Create Group State ──
    internal val _createGroupState = MutableStateFlow(CreateGroupState())
    /**
     * Read-only view for observers; every write goes through _createGroupState.
     */
    val createGroupState: StateFlow<CreateGroupState> = _createGroupState.asStateFlow()

    // In-flight search, cancelled when the create-group state is cleared.
    internal var groupSearchJob: Job? = null

    /**
     * Cancels the running search job before restoring defaults, so that search is stopped when the
     * state is reset.
     */
    fun clearCreateGroupState() { groupSearchJob?.cancel(); _createGroupState.value = CreateGroupState() }

    // ── Group Info State ──
    internal val _groupInfoState = MutableStateFlow(GroupInfoState())
    val groupInfoState: StateFlow<GroupInfoState> = _groupInfoState.asStateFlow()

    /**
     * Restores defaults only; no job is cancelled here, so loads launched earlier keep running in
     * scope.
     */
    fun clearGroupInfoState() { _groupInfoState.value = GroupInfoState() }

    // ── Group Info ──
    fun loadGroupInfo(chatId: String) {
        // Each call launches an independent coroutine, so repeated calls run concurrently rather
        // than being merged.
        scope.launch { fetchGroupInfo(this@GroupDelegate, chatId) }
    }

    // ── Entry points: each starts the body of the same job (in its own file) in [scope] ──
    fun loadGroupPermissions(chatId: String) { scope.launch { fetchGroupPermissions(this@GroupDelegate, chatId) } }
    fun loadJoinRequests(chatId: String) { scope.launch { fetchJoinRequests(this@GroupDelegate, chatId) } }
    fun loadContactsForGroup() { scope.launch { loadContactsForGroupBody() } }
    fun loadContactsForGroupInfo() { scope.launch { loadContactsForGroupInfoBody() } }
    fun loadBannedUsers(chatId: String) { scope.launch { loadBannedUsersBody(chatId) } }
    fun loadBannedWords(chatId: String) { scope.launch { loadBannedWordsBody(chatId) } }
    fun loadAdminLog(chatId: String) { scope.launch { loadAdminLogBody(chatId) } }
    fun editGroupSettings(chatId: String, name: String, description: String?, username: String?) { scope.launch { editGroupSettingsBody(chatId, name, description, username) } }
    fun generateInviteLink(chatId: String) { scope.launch { generateInviteLinkBody(chatId) } }
    fun revokeInviteLink(chatId: String) { scope.launch { revokeInviteLinkBody(chatId) } }
    /**
     * The three-argument call resolves to a separate function taking this delegate, not this
     * two-argument member, so it does not recurse.
     */
    fun promoteMember(chatId: String, userId: String) { scope.launch { promoteMember(this@GroupDelegate, chatId, userId) } }
    fun demoteMember(chatId: String, userId: String) { scope.launch { demoteMemberBody(chatId, userId) } }
    fun declineJoinRequest(chatId: String, userId: String) { scope.launch { declineJoinRequestBody(chatId, userId) } }
    fun removeGroupMember(chatId: String, userId: String) { scope.launch { removeGroupMemberBody(chatId, userId) } }
    fun removeBannedWord(chatId: String, wordId: String) { scope.launch { removeBannedWordBody(chatId, wordId) } }
    fun updateSlowModeSeconds(chatId: String, seconds: Int) { scope.launch { updateSlowModeSecondsBody(chatId, seconds) } }
    fun toggleContentProtection(chatId: String, enabled: Boolean) { scope.launch { toggleContentProtectionBody(chatId, enabled) } }
    fun updatePublic(chatId: String, isPublic: Boolean) { scope.launch { updatePublicBody(chatId, isPublic) } }
    fun leaveGroup(chatId: String) { scope.launch { leaveGroupBody(chatId) } }

    fun addBannedWord(chatId: String, word: String) {
        scope.launch {
            // The repository call runs on the IO dispatcher; the code after withContext resumes on
            // the scope's dispatcher.
            val result = withContext(Dispatchers.IO) { repository.addBannedWord(chatId, word) }
            if (result is ApiResult.Success) {
                // Only a Success triggers a reload, which starts as a new coroutine. On any other
                // result the banned-word list stays as it was.
                loadBannedWords(chatId)
            }
        }
    }

    fun addMemberToGroup(chatId: String, userId: String) {
        scope.launch {
            // The loading flag is set before the request and cleared in both the Success and Error
            // branches.
            _groupInfoState.value = _groupInfoState.value.copy(isLoading = true)
            val result = withContext(Dispatchers.IO) { repository.addGroupMember(chatId, userId) }
            when (result) {
                is ApiResult.Success -> {
                    // loadGroupInfo only launches a coroutine and returns at once, so key rotation
                    // starts without waiting for the reload to finish.
                    _groupInfoState.value = _groupInfoState.value.copy(isLoading = false)
                    // Reload group info to get updated member list
                    loadGroupInfo(chatId)
                    // Trigger key rotation to include new member
                    rotateGroupKeysForChat(chatId)
                }
                is ApiResult.Error -> {
                    _groupInfoState.value = _groupInfoState.value.copy(isLoading = false)
                }
                else -> {}
            }
        }
    }

    fun approveJoinRequest(chatId: String, userId: String) {
        scope.launch {
            // On success, the request is removed from the local list right away, so the UI updates
            // before the reload completes.
            val result = withContext(Dispatchers.IO) { repository.approveJoinRequest(chatId, userId) }
            if (result is ApiResult.Success) {
                // Remove from local join requests
                _groupInfoState.value = _groupInfoState.value.copy(
                    joinRequests = _groupInfoState.value.joinRequests.filter { it.userId != userId }
                )
                // Reload to pick up new member
                loadGroupInfo(chatId)
            }
        }
    }

    fun banUser(userId: String, chatId: String, reason: String) {
        scope.launch {
            // banningUserId marks the member whose ban is in flight, and both outcomes reset it to
            // null. For example, banning "u1" sets it to "u1" during the call and back to null
            // afterwards.
            _groupInfoState.value = _groupInfoState.value.copy(banningUserId = userId)
            val result = withContext(Dispatchers.IO) {
                // This method takes (userId, chatId, reason), but the imported repository
                // extension is called with chatId first.
                repository.banUser(chatId, userId, reason)
            }
            when (result) {
                is ApiResult.Success -> {
                    // Remove from local members list only
                    _groupInfoState.value = _groupInfoState.value.copy(
                        members = _groupInfoState.value.members.filter { it.userId != userId },
                        banningUserId = null,
                    )
                    // Members are filtered locally without reloading group info; only the
                    // banned-user list is fetched again, in its own coroutine.
                    loadBannedUsers(chatId)
                }
                is ApiResult.Error -> {
                    _groupInfoState.value = _groupInfoState.value.copy(banningUserId = null)
                }
                else -> {}
            }
        }
    }

}
