/*
 * Holds everything a group-info screen shows as one immutable value: the chat and its members, the
 * current user's role, invite link, media, contacts, permissions, bans, join requests, admin log,
 * banned words, end-to-end status and stats. Most data fields sit beside their own loading flag.
 * Being a data class, it offers copy() to change a few fields while keeping the rest.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.AdminLogEntry
import com.lanlaro.app.data.model.BannedUser
import com.lanlaro.app.data.model.BannedWord
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.data.model.GroupPermissions
import com.lanlaro.app.data.model.GroupStatsData
import com.lanlaro.app.data.model.JoinRequest

/**
 * Every field has a default, so an empty instance starts with no chat, empty lists and maps, zero
 * totals, false flags and role "member". mediaTotal and adminLogTotal are kept apart from the
 * sizes of media and adminLog.
 */
data class GroupInfoState(
    val chat: Chat? = null,
    val members: List<GroupMember> = emptyList(),
    val myRole: String = "member",
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val editError: String? = null,
    val error: String? = null,
    val inviteLink: String? = null,
    val inviteLinkLoading: Boolean = false,
    val media: List<Any> = emptyList(),
    val mediaTotal: Int = 0,
    val contacts: List<ContactItem> = emptyList(),
    val isLoadingContacts: Boolean = false,
    val isAddingMember: Boolean = false,
    val showLeaveAfterTransfer: Boolean = false,
    val permissions: GroupPermissions? = null,
    val permissionsLoading: Boolean = false,
    val bannedUsers: List<BannedUser> = emptyList(),
    val bannedUsersLoading: Boolean = false,
    val banningUserId: String? = null,
    val joinRequests: List<JoinRequest> = emptyList(),
    val joinRequestsLoading: Boolean = false,
    val adminLog: List<AdminLogEntry> = emptyList(),
    val adminLogLoading: Boolean = false,
    val adminLogTotal: Int = 0,
    val bannedWords: List<BannedWord> = emptyList(),
    val bannedWordsLoading: Boolean = false,
    val memberE2eStatus: Map<String, Any> = emptyMap(),
    val e2eCheckLoading: Boolean = false,
    val groupStats: GroupStatsData? = null,
    val groupStatsLoading: Boolean = false,
    val generatingPromotionIds: Map<String, Boolean> = emptyMap(),
    val promotionError: String? = null
)
