/*
 * Renders the body of the join-by-invite dialog as one of three mutually exclusive views, picked
 * by the flags in priority order: a sent confirmation, a pending-approval view with an optional
 * message field, or the invite-code entry with its error line. The two text fields write straight
 * into the MutableState holders passed in, so the caller owns the typed message and code and reads
 * them back when it acts. All other inputs are plain values fixed when the object is built.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/**
 * Only joinMessage and inviteCode are mutable holders; the rest are snapshots, so new flag values
 * need a new instance.
 */
internal class JoinByLinkDialogLambda(
    private val requestSent: Boolean,
    private val pendingChatName: String?,
    private val isPending: Boolean,
    private val isJoining: Boolean,
    private val joinMessage: MutableState<String>,
    private val inviteCode: MutableState<String>,
    private val error: String?,
    private val errorType: String?,
) {
    /**
     * Reading joinMessage.value or inviteCode.value here ties recomposition to typing, so each
     * keystroke redraws this body.
     */
    @Composable
    operator fun invoke() {
        Column {
            // requestSent is tested first, so if it and isPending are both true only the sent text
            // shows; a null pendingChatName is formatted as an empty string in both named
            // branches.
            if (requestSent) {
                // Success screen
                Text(
                    stringResource(R.string.join_request_sent_desc, pendingChatName ?: ""),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                )
            } else if (isPending) {
                // Pending state - show message text field
                Text(
                    stringResource(R.string.join_request_pending_desc, pendingChatName ?: ""),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(bottom = 12.dp),
                )

                // Optional message field for join request
                TextField(
                    value = joinMessage.value,
                    onValueChange = { joinMessage.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isJoining,
                    placeholder = {
                        Text(
                            text = stringResource(R.string.hint_join_request_message),
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    },
                    maxLines = 3,
                    colors =
                        TextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onBackground,
                            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        ),
                    shape = RoundedCornerShape(12.dp),
                )
            } else {
                // Normal input for invite codes
                Text(
                    stringResource(R.string.hint_invite_code),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(bottom = 12.dp),
                )
                // Disabled while isJoining, so the code being joined cannot be edited mid-request;
                // singleLine keeps a pasted link on one line, unlike the three-line message field.
                TextField(
                    value = inviteCode.value,
                    onValueChange = { inviteCode.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isJoining,
                    singleLine = true,
                    placeholder = {
                        Text(
                            text = stringResource(R.string.hint_invite_link),
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    },
                    colors =
                        TextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onBackground,
                            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        ),
                    shape = RoundedCornerShape(12.dp),
                )
                // The error line only appears in the invite-code branch, and only the non-null
                // test uses error; the text shown comes from errorType.
                if (error != null) {
                    // Adds an 8 dp gap so the error text does not touch the field above it.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Picks the description by exact match, e.g. "MEMBER_LIMIT" gives
                    // join_error_full_desc; a null or unknown errorType, such as "TIMEOUT", falls
                    // to the generic text.
                    val errorDesc =
                        when (errorType) {
                            "NOT_FOUND" -> R.string.join_error_not_found_desc
                            "FORBIDDEN" -> R.string.join_error_forbidden_desc
                            "MEMBER_LIMIT" -> R.string.join_error_full_desc
                            "CONFLICT" -> R.string.join_error_conflict_desc
                            "TRANSPORT_RETRY" -> R.string.join_error_transport_desc
                            "NETWORK" -> R.string.join_error_network_desc
                            else -> R.string.join_error_generic_desc
                        }
                    // Drawn in the theme's error color at the same 13 sp as the hint above the
                    // field.
                    Text(
                        stringResource(errorDesc),
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}
