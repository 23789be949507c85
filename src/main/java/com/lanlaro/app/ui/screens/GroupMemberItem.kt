/*
 * Builds the row for one group member by deciding, from the viewer's role and the given flags,
 * which actions apply to that member and wiring each action either to a caller callback or to one
 * of the shared MutableState targets. Remove, transfer, ban and admin-title actions only store the
 * member in their state, leaving confirmation and execution to whatever observes those states.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.GroupMember

/** Row content for one entry of the group member `items { ... }` list. */
internal class GroupMemberItem(
    private val items: List<GroupMember>,
    private val canRemove: Boolean,
    private val myRole: String,
    private val canEdit: Boolean,
    private val onBanMember: ((String, String?) -> Unit)?,
    private val onSetAdminTitle: ((String, String) -> Unit)?,
    private val memberE2eStatus: Map<String, Boolean>,
    private val onMemberClick: (GroupMember) -> Unit,
    private val removeMemberTarget: androidx.compose.runtime.MutableState<GroupMember?>,
    private val transferTarget: androidx.compose.runtime.MutableState<GroupMember?>,
    private val onPromoteMember: (GroupMember) -> Unit,
    private val onDemoteMember: (GroupMember) -> Unit,
    private val banTarget: androidx.compose.runtime.MutableState<GroupMember?>,
    private val adminTitleTarget: androidx.compose.runtime.MutableState<GroupMember?>,
    private val adminTitleInput: androidx.compose.runtime.MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val member: GroupMember = items[index]
        // Owners can never be removed, even when canRemove is true.
        val canRemoveMember = canRemove && member.role != "owner"
        // Only an owner viewer may promote; e.g. myRole "admin" yields false for every member.
        val canPromote = myRole == "owner" && member.role != "owner"
        // Ban is offered only when a ban callback exists, although tapping it only sets banTarget.
        val canBan = canEdit && member.role != "owner" && onBanMember != null
        val onClick: () -> Unit = { onMemberClick(member) }
        val onRemove: () -> Unit = { removeMemberTarget.value = member }
        val onTransfer: () -> Unit = { transferTarget.value = member }
        val onPromote: () -> Unit = { onPromoteMember(member) }
        val onDemote: () -> Unit = { onDemoteMember(member) }
        val onBan: () -> Unit = { banTarget.value = member }
        // Only the owner may set admin titles, and never on another owner.
        val onEditTitle: (() -> Unit)? = if (myRole == "owner" && member.role != "owner" && onSetAdminTitle != null) {
            {
                // The title input is reset to "" each time, so the editor starts empty instead of
                // keeping earlier text.
                adminTitleTarget.value = member
                adminTitleInput.value = ""
            }
        } else null
        // Null when the map has no entry for this userId, which is distinct from an explicit
        // false.
        val e2eEnabled: Boolean? = memberE2eStatus[member.userId]
        GroupMemberRow(
            member = member,
            canRemove = canRemoveMember,
            canPromote = canPromote,
            canBan = canBan,
            onClick = onClick,
            onRemove = onRemove,
            onTransferOwnership = onTransfer,
            onPromoteToAdmin = onPromote,
            onDemoteToMember = onDemote,
            onBanMember = onBan,
            onSetAdminTitle = onEditTitle,
            isE2eEnabled = e2eEnabled,
        )
    }
}
