/*
 * Renders the chat input bar and the sheet for scheduling a send. Typed text is kept both in a
 * Compose state, which the UI reads, and in a MutableStateFlow, which the long-running effects
 * read; setText writes the two together. The shape of the text decides which popups appear: a lone
 * "@" word shows inline triggers, a trailing "@" word shows member mentions, and an "@gif " prefix
 * drives GIF search. The send button and the schedule sheet each pass the trimmed text to a
 * callback, then clear the field and set draftLoaded. The schedule sheet hands back UTC text in
 * SCHEDULE_FORMATTER's pattern, which the composer parses into epoch milliseconds.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.ui.theme.Accent
import com.lanlaro.app.ui.theme.ErrorRed
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.MutableStateFlow

/** The inline triggers the composer offers while the text starts with "@". */
val INLINE_TRIGGERS: List<InlineTrigger> = listOf(InlineTrigger())

/** UTC time text of a scheduled send, as the schedule sheet hands it over. */
private val SCHEDULE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

/**
 * The chat's input bar: the reply being answered, the "@" suggestions (inline triggers, group
 * members to mention, GIF results of "@gif …"), the post-as-group switch and the field with the
 * emoji, attach, voice, video-note and send buttons. While recording it shows the time and the
 * waveform with cancel and send; dragging the mic up locks the recording. The draft and the
 * typing signal are reported once the text has settled; a long press on send schedules it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageComposer(
    onSend: (String) -> Unit,
    isSending: Boolean = false,
    onAttachClick: () -> Unit = MessageComposerLambda2,
    onTextChanged: () -> Unit = MessageComposerLambda3,
    isRecording: Boolean = false,
    recordingDurationMs: Long = 0L,
    recordingAmplitudes: List<Float> = emptyList(),
    onMicClick: () -> Unit = MessageComposerLambda4,
    onVideoNoteClick: () -> Unit = MessageComposerLambda5,
    onCancelRecording: () -> Unit = MessageComposerLambda6,
    onStopRecording: () -> Unit = MessageComposerLambda7,
    initialText: String = "",
    replyToSenderName: String? = null,
    replyToContent: String? = null,
    onCancelReply: (() -> Unit)? = null,
    onScheduleSend: ((String, Long) -> Unit)? = null,
    draftText: String? = null,
    onDraftTextChanged: ((String) -> Unit)? = null,
    onEmojiClick: (() -> Unit)? = null,
    emojiToInsert: String? = null,
    emojiInsertId: Long = 0L,
    slowModeCountdown: Int = 0,
    onGifSelect: ((String) -> Unit)? = null,
    onPollCreate: (() -> Unit)? = null,
    gifResults: List<String> = emptyList(),
    gifLoading: Boolean = false,
    onGifSearch: ((String) -> Unit)? = null,
    canPostAsGroup: Boolean = false,
    isPostingAsGroup: Boolean = false,
    onTogglePostAsGroup: (() -> Unit)? = null,
    chatName: String? = null,
    groupMembers: List<GroupMember> = emptyList(),
    isE2E: Boolean = false,
    canSendMedia: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Shown text; textFlow below mirrors it for the collectors started with key Unit, so a write
    // that skips setText reaches the UI but not those collectors.
    val text = remember { mutableStateOf("") }
    val textFlow = remember { MutableStateFlow("") }
    // Set to true after every send and scheduled send in this function; it is also passed to
    // loadDraftText, applyEmojiInsert and the send handler.
    val draftLoaded = remember { mutableStateOf(false) }
    val prevInitialText = remember { mutableStateOf<String?>(null) }
    val recordingLocked = remember { mutableStateOf(false) }
    val showSchedule = remember { mutableStateOf(false) }
    // Any countdown above zero counts as slow mode; zero or a negative value turns it off. In slow
    // mode sending is blocked and the countdown replaces both the placeholder and the send button.
    val isSlowMode = slowModeCountdown > 0
    val haptic = LocalHapticFeedback.current
    // Converted with the current density, so 60 dp at density 2.75 gives 165 px;
    // detectRecordingDrag gets this as its lock threshold.
    val lockThresholdPx = with(LocalDensity.current) { 60.dp.toPx() }

    LaunchedEffect(initialText) { syncInitialText(initialText, text, prevInitialText) }
    LaunchedEffect(draftText) { loadDraftText(draftText, draftLoaded, text) }
    // Keyed on emojiInsertId rather than on the emoji, so the same emoji inserted twice is applied
    // again as long as the id changes; an id of 0 means nothing to insert.
    LaunchedEffect(emojiInsertId) { if (emojiInsertId != 0L) applyEmojiInsert(emojiToInsert, onDraftTextChanged, textFlow, text, draftLoaded) }
    LaunchedEffect(isRecording) { resetRecordingLocked(isRecording, recordingLocked) }
    // Keyed on Unit, so each collector starts once for the composer's lifetime and keeps the
    // callback passed at that first composition; a new lambda passed later does not restart it.
    LaunchedEffect(Unit) { MessageComposerDebounceText(textFlow, onTextChanged) }
    LaunchedEffect(Unit) { MessageComposerDebounceDraft(onDraftTextChanged, textFlow) }

    // "@gif cats" gives "cats", "@gif " gives an empty query that is still searched, and
    // "@gifcats" or "hi @gif x" give null because the prefix must start the text.
    val gifQuery = text.value.takeIf { it.startsWith("@gif ") }?.removePrefix("@gif ")
    // Runs again whenever the query changes, so every keystroke after the prefix calls onGifSearch
    // with the new query.
    LaunchedEffect(gifQuery) { if (gifQuery != null) onGifSearch?.invoke(gifQuery) }

    // Writes both holders so the field and the debounced collectors see the same value.
    val setText = { value: String ->
        text.value = value
        textFlow.value = value
    }
    // Used by the on-screen send button. For example "  hi \n" is sent as "hi", while blank text,
    // an ongoing send or slow mode makes the click do nothing.
    val send = {
        if (text.value.isNotBlank() && !isSending && !isSlowMode) {
            onSend(text.value.trim())
            setText("")
            draftLoaded.value = true
        }
    }
    // Rebuilt on each recomposition, so the keyboard Send action always sees the current isSending
    // and slow-mode values.
    val sendHandler = MessageComposerSendHandler(onSend, textFlow, isSending, isSlowMode, text, draftLoaded)

    // The last word typed, when it starts with "@", filters the triggers and the members to mention.
    val lastWord = text.value.substringAfterLast(' ')
    // Triggers appear only while the whole text is one word starting with "@". "@po" keeps each
    // trigger whose text starts with "@po", and "@poll" is dropped when no poll callback is given.
    val triggers = if (text.value.startsWith("@") && !text.value.contains(' ')) {
        INLINE_TRIGGERS.filter { it.trigger.startsWith(text.value) && (it.trigger != "@poll" || onPollCreate != null) }
    } else emptyList()
    // The last word after the final space, with "@" removed and lowercased, so "hi @Ann" gives
    // "ann". A bare "@" gives an empty query, which matches every member with a username. No query
    // is made while a GIF search is active.
    val mentionQuery = lastWord.takeIf { it.startsWith("@") && gifQuery == null }?.drop(1)?.lowercase()
    // Matching is a case-insensitive prefix match on the username or the display name. Members
    // with a blank username are left out because a pick inserts the username. At most six rows are
    // shown after sorting.
    val mentions = if (mentionQuery != null) {
        groupMembers
            .filter { it.username.isNotBlank() && (it.username.lowercase().startsWith(mentionQuery) || it.displayName.lowercase().startsWith(mentionQuery)) }
            .sortedWith(MessageComposerThenByComparator(MessageComposerThenByComparator(Comparator<Any> { _, _ -> 0 }, 0), 2))
            .take(6)
    } else emptyList()

    Column(modifier = modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
        AnimatedVisibility(visible = triggers.isNotEmpty()) {
            // A trigger pick reports the new text to onDraftTextChanged right away, in addition to
            // setText.
            with(MessageComposerPopupContent(triggers, text) { value -> setText(value); onDraftTextChanged?.invoke(value) }) { ShowTriggers() }
        }
        if (mentions.isNotEmpty()) {
            Column(Modifier.fillMaxWidth()) {
                // A tap replaces the last word with "@username " ("hi @an" becomes "hi @ann ").
                // The trailing space makes the last word empty, which closes the list.
                mentions.forEach { member ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { setText(text.value.dropLast(lastWord.length) + "@" + member.username + " ") }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A blank display name falls back to the username, both here and in the
                        // label next to it.
                        Avatar(name = member.displayName.ifBlank { member.username }, size = 28.dp, userId = member.userId, avatarUrl = member.avatarUrl)
                        Spacer(Modifier.width(10.dp))
                        Text(member.displayName.ifBlank { member.username }, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Spacer(Modifier.width(6.dp))
                        Text("@" + member.username, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
        // The row appears only while a query is active, a selection callback exists, and there are
        // results or a search is loading. With no results yet the row is empty.
        if (gifQuery != null && onGifSelect != null && (gifResults.isNotEmpty() || gifLoading)) {
            LazyRow(contentPadding = PaddingValues(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tapping a GIF clears the text, which ends the query and hides the row, before
                // passing the URL on.
                items(gifResults) { url ->
                    AsyncImage(
                        model = url, contentDescription = null,
                        modifier = Modifier.height(90.dp).clip(RoundedCornerShape(6.dp)).clickable { setText(""); onGifSelect(url) },
                    )
                }
            }
        }
        // Shown when either part of the reply is present; a missing part is drawn as empty text.
        if (replyToSenderName != null || replyToContent != null) {
            Row(Modifier.fillMaxWidth().padding(start = 12.dp, top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.width(3.dp).height(34.dp).background(Accent))
                Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) {
                    Text(replyToSenderName.orEmpty(), color = Accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    Text(replyToContent.orEmpty(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                if (onCancelReply != null) {
                    IconButton(onClick = onCancelReply) { Icon(Icons.Filled.Close, stringResource(R.string.content_desc_close_reply)) }
                }
            }
        }
        // While posting as the group, the label adds " · name" when chatName is not null.
        if (canPostAsGroup && onTogglePostAsGroup != null) {
            TextButton(onClick = onTogglePostAsGroup, modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    if (isPostingAsGroup) stringResource(R.string.post_as_group) + (chatName?.let { " · $it" } ?: "")
                    else stringResource(R.string.post_as_yourself),
                    fontSize = 12.sp,
                )
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            if (isRecording) {
                IconButton(onClick = onCancelRecording) { Icon(Icons.Filled.Delete, stringResource(R.string.cancel_recording), tint = ErrorRed) }
                Canvas(Modifier.size(10.dp), onDraw = drawRecordingDot)
                Spacer(Modifier.width(8.dp))
                // Integer division truncates, so 75,500 ms shows as "1:15". Minutes are not
                // capped, so an hour shows as "60:00".
                val seconds = recordingDurationMs / 1000
                Text("%d:%02d".format(seconds / 60, seconds % 60), fontSize = 15.sp)
                Spacer(Modifier.width(8.dp))
                // The waveform takes whatever width is left between the timer and the buttons.
                Canvas(Modifier.weight(1f).height(32.dp)) { drawRecordingWaveform(recordingAmplitudes, ErrorRed) }
                if (recordingLocked.value) {
                    Icon(Icons.Filled.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(18.dp))
                }
                // In the recording row, send means stopping the recording through onStopRecording;
                // the text is not sent.
                IconButton(onClick = onStopRecording) { Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.send_voice_message), tint = Accent) }
            } else {
                if (onEmojiClick != null) {
                    IconButton(onClick = onEmojiClick) { Icon(Icons.Filled.EmojiEmotions, stringResource(R.string.content_desc_emoji)) }
                }
                TextField(
                    value = text.value,
                    onValueChange = { value ->
                        setText(value)
                        // "@poll" opens the poll creator instead of staying in the text.
                        if (value.trim() == "@poll" && onPollCreate != null) {
                            // The trimmed comparison also catches "@poll " as typed. Clearing
                            // first keeps the trigger word from staying in the field after the
                            // poll creator opens.
                            setText("")
                            onPollCreate()
                        }
                    },
                    placeholder = {
                        Text(if (isSlowMode) stringResource(R.string.slow_mode_wait, slowModeCountdown) else stringResource(R.string.placeholder_message), maxLines = 1, overflow = TextOverflow.Ellipsis)
                    },
                    leadingIcon = if (isE2E) { { Icon(Icons.Filled.Lock, stringResource(R.string.e2e_status_title), modifier = Modifier.size(16.dp)) } } else null,
                    maxLines = 6,
                    shape = RoundedCornerShape(22.dp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { sendHandler.onKeyboardAction(this) }),
                    colors = TextFieldDefaults.colors(focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent),
                    modifier = Modifier.weight(1f),
                )
                if (canSendMedia) {
                    IconButton(onClick = onAttachClick) { Icon(Icons.Filled.AttachFile, stringResource(R.string.attach_file)) }
                }
                when {
                    isSlowMode -> Text("${slowModeCountdown}s", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(horizontal = 12.dp))
                    text.value.isNotBlank() -> Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(if (isSending) Accent.copy(alpha = 0.5f) else Accent)
                            .combinedClickable(
                                enabled = !isSending,
                                onClick = send,
                                onLongClick = if (onScheduleSend != null) ({ showSchedule.value = true }) else null,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.content_desc_send), tint = Color.White)
                    }
                    else -> {
                        if (canSendMedia) {
                            IconButton(onClick = onVideoNoteClick) { Icon(Icons.Filled.Videocam, stringResource(R.string.attach_video_note)) }
                        }
                        // A tap starts recording through onMicClick. Drags are handled separately
                        // by detectRecordingDrag, whose haptic action receives recordingLocked.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .clickable(onClick = onMicClick)
                                .pointerInput(Unit) { detectRecordingDrag(lockThresholdPx, RecordingHapticAction(haptic, recordingLocked, 0)) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.Filled.Mic, stringResource(R.string.send_voice_message))
                        }
                    }
                }
            }
        }
    }
    if (showSchedule.value && onScheduleSend != null) {
        ScheduleSendBottomSheet(onDismiss = { showSchedule.value = false }) { utcTime ->
            showSchedule.value = false
            // The text must match the pattern exactly, seconds included, or parse throws. The
            // formatter has no zone, so the literal 'Z' is skipped and the time is read as UTC by
            // toInstant(ZoneOffset.UTC).
            val at = LocalDateTime.parse(utcTime, SCHEDULE_FORMATTER).toInstant(ZoneOffset.UTC).toEpochMilli()
            // The trimmed text at the moment of picking is what gets scheduled. The field is then
            // cleared like a normal send.
            onScheduleSend(text.value.trim(), at)
            setText("")
            draftLoaded.value = true
        }
    }
}

/**
 * Sheet of times to send a message later: today at the next full hour (while one is left before
 * 22:00), tomorrow at 9, (next) Monday at 9, or a date and time picked by hand. The chosen time
 * goes to [onSchedule] as UTC text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleSendBottomSheet(onDismiss: () -> Unit, onSchedule: (String) -> Unit) {
    val systemZone = ZoneId.systemDefault()
    val today = LocalDate.now(systemZone)
    // This is the next hour of the day. At 14:35 it gives 15, so the today option shows. At 21:10
    // it gives 22 and at 23:xx it gives 24, and both hide the option.
    val todayHour = LocalDateTime.now(systemZone).hour + 1
    val isMondayToday = today.dayOfWeek == DayOfWeek.MONDAY
    // TemporalAdjusters.next is strictly after today, so on a Monday this gives the Monday one
    // week later.
    val nextMonday = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
    val showDatePicker = remember { mutableStateOf(false) }
    // Set by the date dialog's confirm. A non-null value opens the time dialog, and a null
    // selection never opens it.
    val pickedDate = remember { mutableStateOf<Long?>(null) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        ScheduleSendSheetContent(
            showTodayOption = todayHour < 22,
            todayHour = todayHour,
            showMondayOption = today.dayOfWeek != DayOfWeek.SUNDAY,
            isMondayToday = isMondayToday,
            showDatePicker = showDatePicker,
            onSchedule = onSchedule,
            today = today,
            systemZone = systemZone,
            formatter = SCHEDULE_FORMATTER,
            nextMonday = nextMonday,
        )
    }
    // The sheet content receives showDatePicker; while it is true the date dialog is shown.
    // Confirming stores the selection and closes this dialog.
    if (showDatePicker.value) {
        val dateState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                TextButton(onClick = { pickedDate.value = dateState.selectedDateMillis; showDatePicker.value = false }) { Text(stringResource(R.string.schedule_time)) }
            },
        ) { DatePicker(state = dateState) }
    }
    // The date picker's millis mark UTC midnight of the chosen day, so they are read in UTC to get
    // the calendar date. That date is combined with the picked hour and minute in the system zone,
    // then converted to UTC: 09:30 in a UTC+2 zone is formatted as 07:30Z, and 01:00 there falls
    // on the previous UTC day at 23:00.
    pickedDate.value?.let { millis ->
        val timeState = rememberTimePickerState()
        AlertDialog(
            onDismissRequest = { pickedDate.value = null },
            confirmButton = {
                TextButton(onClick = {
                    pickedDate.value = null
                    val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                    onSchedule(
                        date.atTime(timeState.hour, timeState.minute).atZone(systemZone)
                            .withZoneSameInstant(ZoneOffset.UTC).format(SCHEDULE_FORMATTER)
                    )
                }) { Text(stringResource(R.string.schedule_time)) }
            },
            text = { TimePicker(state = timeState) },
        )
    }
}
