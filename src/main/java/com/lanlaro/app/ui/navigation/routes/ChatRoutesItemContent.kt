/*
 * Supplies the per-item body for lazy lists, switching on kind to draw one of three things: a
 * contact row that invites the contact into a chat, a chat list entry with a divider, or a
 * scheduled message entry. The six captured values are held untyped and cast inside each branch,
 * so each constructor must pass the types that the chosen branch casts to; a mismatch throws
 * ClassCastException during composition. Each branch first folds the changed state of the scope
 * and index into the flags, then either composes the item and returns or skips to the group end.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.ScheduledMessage
import com.lanlaro.app.ui.components.ChatListItem
import com.lanlaro.app.ui.screens.ScheduledMessageItem
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Lazy list item content shared by several lists; [kind] selects the list:
 * 0 = contact picker, 1 = chat list, 2 = scheduled messages.
 * The captured values are stored untyped and cast per kind.
 */
class ChatRoutesItemContent private constructor(
    private val kind: Int,
    private val filteredContacts: List<*>,
    private val chatViewModel: Any?,
    private val chatId: Any?,
    private val showContactPicker: Any?,
    private val snackbarError: Any?,
) : Lambda<Unit>(4),
    Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Lets the caller choose kind; chatId must be a String here, which the contact branch uses as
     * the invite target and the chat branch passes on as reviewerMode.
     */
    constructor(
        filteredContacts: List<*>,
        chatViewModel: Any?,
        chatId: String,
        showContactPicker: Any?,
        snackbarError: Any?,
        kind: Int,
    ) : this(kind, filteredContacts, chatViewModel, chatId, showContactPicker, snackbarError)

    /**
     * Always builds kind 2, the scheduled-message branch: chatViewModel and chatId carry the two
     * per-message callbacks, showContactPicker the selected message and snackbarError the
     * delete-confirm flag.
     */
    constructor(
        filteredContacts: List<*>,
        showContactPicker: MutableState<*>,
        snackbarError: MutableState<*>,
        chatViewModel: Function1<*, *>,
        chatId: Function1<*, *>,
    ) : this(2, filteredContacts, chatViewModel, chatId, showContactPicker, snackbarError)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, i: Int) {
        when (kind) {
            0 -> {
                var i = i
                // Only the index is tracked for skipping here
                if ((i and 112) == 0) {
                    // When the caller left the index bits unset, asks the composer whether index
                    // differs from the last composition and records 32 if so, 16 if not.
                    i = i or (if (composer.changed(index)) 32 else 16)
                }
                // Skips only when the masked flags equal 144 and the composer is skipping. Trace:
                // i = 128 with an unchanged index becomes 128 or 16 = 144, and 144 and 721 = 144,
                // so the item is skipped; with a changed index i becomes 160, 160 and 721 = 128,
                // and the row is redrawn.
                if ((i and 721) != 144 || !composer.skipping) {
                    val contact = filteredContacts[index] as ContactItem
                    val viewModel = chatViewModel as ChatViewModel
                    val targetChatId = chatId as String
                    val pickerVisible = showContactPicker as MutableState<Boolean>
                    val errorMessage = snackbarError as MutableState<String?>
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Tapping asks the view model to invite this contact's user into
                                // targetChatId; the callback hides the picker on a null error and
                                // otherwise puts the error text in the snackbar state, leaving the
                                // picker open.
                                viewModel.inviteUserToDirectChat(
                                    targetChatId,
                                    contact.userId,
                                ) { inviteError ->
                                    if (inviteError == null) {
                                        pickerVisible.value = false
                                    } else {
                                        errorMessage.value = inviteError
                                    }
                                }
                            }
                            .padding(horizontal = 4.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .background(
                                    brush = Brush.linearGradient(
                                        listOf(
                                            Color(
                                                0xFFF97316,
                                            ),
                                            Color(
                                                0xFFFB923C,
                                            ),
                                        ),
                                    ),
                                    shape = CircleShape,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Shows the first character of the name uppercased as an avatar
                            // initial; an empty name yields empty text instead of failing.
                            Text(
                                text = contact.displayName.take(1)
                                    .uppercase(),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(
                                text = contact.displayName,
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // The handle line is dropped for empty or whitespace-only usernames,
                            // so no lone @ appears.
                            if (contact.username.isNotBlank()) {
                                Text(
                                    text = "@${contact.username}",
                                    color = Color(
                                        0xFFA3A3A3,
                                    ),
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }
                    // Returning here keeps skipToGroupEnd for the path where nothing was composed.
                    return
                }
                composer.skipToGroupEnd()
            }

            1 -> {
                var i2 = i
                if ((i2 and 6) == 0) {
                    i2 =
                        i2 or (if (composer.changed(lazyItemScope)) 4 else 2)
                }
                if ((i2 and 48) == 0) {
                    i2 =
                        i2 or (if (composer.changed(index)) 32 else 16)
                }
                // Same skip rule with the scope bits included: i = 128 with scope and index
                // unchanged becomes 128 or 2 or 16 = 146, which passes the mask and allows a skip;
                // a changed scope gives 148, 148 and 147 = 144, so the item recomposes.
                if ((i2 and 147) != 146 || !composer.skipping) {
                    val chat = filteredContacts[index] as Chat
                    // The group wraps the remembered click handler so its slot stays paired with
                    // this call site.
                    composer.startReplaceableGroup(-1130135700)
                    val onChatClick = chatViewModel as Function1<Chat, Unit>
                    // changedInstance compares the handler by identity and changed compares the
                    // chat by equality; either change forces a new click lambda.
                    val rememberedValue =
                        composer.changedInstance(onChatClick) or composer.changed(
                            chat,
                        )
                    var rememberedValue2 = composer.rememberedValue()
                    // Empty marks a slot never written, so the first composition always stores a
                    // handler; later ones reuse it until onChatClick or chat changes.
                    if (rememberedValue || rememberedValue2 === Composer.Companion.Empty) {
                        rememberedValue2 = { onChatClick(chat) }
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    composer.endReplaceableGroup()
                    ChatListItem(
                        chat = chat,
                        onClick = rememberedValue2 as Function0<Unit>,
                        reviewerMode = chatId as String,
                        typingDisplayName = (showContactPicker as Map<Any?, String?>)[chat.id],
                        isFavoriteOtherOnline = "direct" == chat.type && chat.otherUserId != null && chat.otherUserId in (snackbarError as Set<*>),
                    )
                    // Inset by 78dp from the start and drawn with the outline color at 30 percent
                    // alpha.
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 78.dp),
                        color = MaterialTheme.colorScheme.outline.copy(
                            alpha = 0.3f,
                        ),
                    )
                    return
                }
                composer.skipToGroupEnd()
            }

            else -> {
                // Handles every kind other than 0 and 1, with the same flag folding and skip test
                // as the chat branch.
                var i3 = i
                if ((i3 and 6) == 0) {
                    i3 =
                        i3 or (if (composer.changed(lazyItemScope)) 4 else 2)
                }
                if ((i3 and 48) == 0) {
                    i3 =
                        i3 or (if (composer.changed(index)) 32 else 16)
                }
                if ((i3 and 147) != 146 || !composer.skipping) {
                    val scheduledMsg = filteredContacts[
                        index,
                    ] as ScheduledMessage
                    // Each of the three groups holds one remembered callback; rememberedValue
                    // reads slots in call order, so their order and count must match on every
                    // composition or a slot would hand back the wrong lambda.
                    composer.startReplaceableGroup(-925609607)
                    val selectedMessage = showContactPicker as MutableState<ScheduledMessage?>
                    val showDeleteConfirm = snackbarError as MutableState<Boolean>
                    val rememberedValue3 =
                        composer.changed(selectedMessage) or composer.changed(
                            scheduledMsg,
                        ) or composer.changed(showDeleteConfirm)
                    var rememberedValue4 = composer.rememberedValue()
                    if (rememberedValue3 || rememberedValue4 === Composer.Companion.Empty) {
                        // Sets the selected message before raising the delete-confirm flag, so
                        // anything reading showDeleteConfirm finds the message already in place.
                        rememberedValue4 = {
                            selectedMessage.value = scheduledMsg
                            showDeleteConfirm.value = true
                        }
                        composer.updateRememberedValue(rememberedValue4)
                    }
                    composer.endReplaceableGroup()
                    val function0 = rememberedValue4 as Function0<Unit>
                    composer.startReplaceableGroup(-925609408)
                    // chatViewModel holds a callback here, not a view model, as the kind 2
                    // constructor passes it.
                    val onMessageAction = chatViewModel as Function1<ScheduledMessage, Unit>
                    val rememberedValue5 =
                        composer.changedInstance(onMessageAction) or composer.changed(scheduledMsg)
                    var rememberedValue6 = composer.rememberedValue()
                    if (rememberedValue5 || rememberedValue6 === Composer.Companion.Empty) {
                        rememberedValue6 = { onMessageAction(scheduledMsg) }
                        composer.updateRememberedValue(rememberedValue6)
                    }
                    composer.endReplaceableGroup()
                    val function02 = rememberedValue6 as Function0<Unit>
                    composer.startReplaceableGroup(-925609335)
                    // chatId likewise holds the second per-message callback.
                    val onSecondMessageAction = chatId as Function1<ScheduledMessage, Unit>
                    val rememberedValue7 =
                        composer.changedInstance(onSecondMessageAction) or composer.changed(scheduledMsg)
                    var rememberedValue8 = composer.rememberedValue()
                    if (rememberedValue7 || rememberedValue8 === Composer.Companion.Empty) {
                        rememberedValue8 = { onSecondMessageAction(scheduledMsg) }
                        composer.updateRememberedValue(rememberedValue8)
                    }
                    composer.endReplaceableGroup()
                    // Arguments are positional: the message, the delete-confirm handler, then the
                    // chatViewModel and chatId callbacks, each bound to this message.
                    ScheduledMessageItem(
                        scheduledMsg,
                        function0,
                        function02,
                        rememberedValue8 as Function0<Unit>,
                    )
                    return
                }
                composer.skipToGroupEnd()
            }
        }
    }
}
