/*
 * Runs many small screen callbacks from one function type, with an integer kind choosing what each
 * call does. The callbacks include clipboard copies, dialog and bottom-sheet updates, upload
 * dispatch, recent-emoji bookkeeping, form submits, a CameraX video-note recording start and a
 * WebRTC call answer. MergedScreenAction keeps four untyped slots, and each constructor permutes
 * its arguments into those slots. invoke casts every slot back to the type its kind reads, so a
 * constructor and kind that disagree fail only when invoked, with a ClassCastException.
 * FolderDialogActionMovedKinds does the same for a saveable-holder update and a recording start.
 * ChatListScreenLambda2Answer answers an incoming call once it is handed a session description.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.util.Base64
import android.widget.Toast

import androidx.collection.ArraySetKt
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
import androidx.compose.material3.DatePickerStateImpl
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$2$1$1`
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$2$1$2`
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$2$1$3`
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$2$1$4`
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.material3.internal.CalendarModelImpl
import androidx.compose.material3.internal.DateInputFormat
import androidx.compose.material3.internal.MapDraggableAnchors
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.StructuralEqualityPolicy
import androidx.compose.runtime.changelist.ChangeList
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.platform.AndroidClipboardManager
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper
import androidx.recyclerview.widget.`GapWorker$1`
import androidx.startup.StartupException
import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable

import coil.size.Dimension

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.model.CustomEmoji
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.FingerprintData
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.StatusUser
import com.lanlaro.app.ui.components.EmojiBottomSheetKt
import com.lanlaro.app.ui.components.MessageComposerKt
import com.lanlaro.app.ui.components.`MessageComposerKt$RecordingBar$3$2`
import com.lanlaro.app.ui.components.bubbles.ContactCard
import com.lanlaro.app.ui.components.bubbles.`ContactCardBubbleKt$ContactCardBubble$1$2$1`
import com.lanlaro.app.ui.components.bubbles.TelegramProgressState
import com.lanlaro.app.ui.screens.chat.`MessageListScrollKt$MessageListScrollChrome$2$1$1$1`
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.`UploadDelegate$uploadAndSendAlbum$1`
import com.lanlaro.app.viewmodel.`UploadDelegate$uploadAndSendFile$2$1`

import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlowImpl

import okio.Okio

// The moved kinds of FolderDialogAction and ChatListScreenLambda2 (at the end of this file).
import android.util.Log
import androidx.camera.video.AutoValue_FileOutputOptions_FileOutputOptionsInternal
import androidx.camera.video.AutoValue_MediaSpec
import androidx.camera.video.AutoValue_Recorder_RecordingRecord
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.`Recorder$$ExternalSyntheticLambda1`
import androidx.camera.video.`Recorder$$ExternalSyntheticLambda5`
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.compose.material3.`TimePickerKt$ClockText$1$1`
import androidx.compose.runtime.Updater
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.core.content.ContextCompat
import androidx.navigation.`NavController$navigate$5`
import androidx.work.WorkManager
import coil.request.Gifs
import coil.util._Lifecycles
import com.google.zxing.BinaryBitmap
import com.lanlaro.app.data.IncomingCallOfferStore
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

// Actions of several screens merged into one function object; classId selects the action.
class MergedScreenAction private constructor(
    private val classId: Int,
    private val clipboardManager: Any?,
    private val context: Any?,
    private val supportEmail: Any?,
    private val copiedMsg: Any?
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Layout used by kind 16: the clipboard goes to clipboardManager, the message to context, the
     * fallback text to supportEmail, and the callback run before copying to copiedMsg.
     */
    constructor(function: Function0<*>, message: Message, s: String, manager: ClipboardManager) :
        this(16, manager, message, s, function)

    /**
     * Layout used by kind 15: the first callback goes to clipboardManager, the message to context,
     * the string to supportEmail, and the two-argument callback to copiedMsg.
     */
    constructor(function: Function0<*>, function1: Function2<*, *, *>, message: Message, s: String) :
        this(15, function, message, s, function1)

    /**
     * The kind comes from the caller. The slots match kind 12: the callback goes to
     * clipboardManager, o to context, s to supportEmail and the member to copiedMsg.
     */
    constructor(function: Function2<*, *, *>, member: GroupMember, s: String, o: Any?, i: Int) :
        this(i, function, o, s, member)

    /**
     * Generic layout: o goes to clipboardManager, o1 to supportEmail, o2 to copiedMsg and o3 to
     * context.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, i: Int) :
        this(i, o, o3, o1, o2)

    /**
     * Same as the previous layout except that o and o1 trade places, so o1 goes to
     * clipboardManager and o to supportEmail. The second Int is not stored.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, i: Int, i1: Int) :
        this(i, o1, o3, o, o2)

    /**
     * Matches kind 0: o is the clipboard, s the text to copy into supportEmail, context the toast
     * context, and o1 the toast message in copiedMsg.
     */
    constructor(o: Any?, s: String, context: Context, o1: Any?, i: Int) :
        this(i, o, context, s, o1)

    /**
     * Layout used by kind 18: the view model goes to clipboardManager, the chat id string to
     * supportEmail, and the pending-URI state to copiedMsg.
     */
    constructor(model: ChatViewModel, context: Context, s: String, state: MutableState<*>) :
        this(18, model, context, s, state)

    /**
     * Most kinds return Unit. Kind 2 returns true, kind 3 a new text-field state, kind 6 a new
     * swipe state, and kind 23 returns null when it had no player to release.
     */
    override fun invoke(): Any? {
        // Kinds that do not return early return this value at the end, and only kind 23 overwrites
        // it.
        var unit: Any? = Unit
        when (classId) {
            // Kind 0 copies the string in supportEmail to the clipboard, then shows the string in
            // copiedMsg as a short toast.
            0 -> {
                // The later cast to AndroidClipboardManager means any other ClipboardManager
                // implementation throws here.
                val clipboard = clipboardManager as ClipboardManager
                val string = AnnotatedString(supportEmail as String)
                (clipboard as AndroidClipboardManager).setText(string)
                // The toast appears after setText returns, so it follows the clipboard write.
                Toast.makeText(context as Context, copiedMsg as String, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                // Kind 1 retargets one animation of an infinite transition: clipboardManager holds
                // the new start value, copiedMsg the new end value and context the repeat spec.
                val state = supportEmail as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                val initialValue = clipboardManager
                val targetValue = copiedMsg
                val animationSpec = context as InfiniteRepeatableSpec<Any?>
                // Values are compared with equals. When neither value changed, nothing is reset
                // and the running animation keeps its progress.
                if (initialValue != state.initialValue || targetValue != state.targetValue) {
                    state.initialValue = initialValue
                    state.targetValue = targetValue
                    // A fresh TargetBasedAnimation is built from the new spec and values, using
                    // the state's own type converter.
                    state.animation = TargetBasedAnimation(animationSpec, state.typeConverter, initialValue, targetValue, null)
                    // Flags the parent transition so it refreshes its children on its next pass.
                    state.`this$0`.`refreshChildNeeded$delegate`.value = true
                    state.isFinished = false
                    // Clearing isFinished and setting startOnTheNextFrame makes the new animation
                    // begin on the next frame instead of finishing immediately.
                    state.startOnTheNextFrame = true
                }
            }
            // Kind 2 handles a tap on a legacy text field: it focuses the field and may signal
            // stylus handwriting. It returns true instead of Unit.
            2 -> {
                val state = clipboardManager as LegacyTextFieldState
                // Focus is requested only when the field lacks it, so tapping a focused field does
                // not request focus again.
                if (!state.hasFocus) {
                    (supportEmail as FocusRequester).`focus$ui_release`()
                }
                val options = copiedMsg as ImeOptions
                // The handwriting trigger is skipped for keyboard types 7 and 8. Every other
                // keyboard type goes on to the trigger check.
                if (!KeyboardType.equals_impl0(options.keyboardType, 7) && !KeyboardType.equals_impl0(options.keyboardType, 8)) {
                    val stylusHandwritingTrigger = (context as LegacyPlatformTextInputServiceAdapter).let { it as AndroidLegacyPlatformTextInputServiceAdapter }.stylusHandwritingTrigger
                    // The adapter's trigger flow may be absent. tryEmit never suspends and returns
                    // false if the emission cannot be buffered, in which case the signal is
                    // dropped.
                    if (stylusHandwritingTrigger != null) {
                        (stylusHandwritingTrigger as SharedFlowImpl<Unit>).tryEmit(Unit)
                    }
                }
                // Returning true here bypasses the shared Unit return at the end.
                return true
            }
            // Kind 3 builds the initial text state of a date field from an optional epoch-millis
            // value in clipboardManager.
            3 -> {
                val number = clipboardManager as Long?
                val s2: String
                // A null date, or a null result from the formatter, yields empty text.
                if (number != null) {
                    val model = supportEmail as CalendarModel
                    val format = copiedMsg as DateInputFormat
                    val locale = context as Locale
                    val longValue = number
                    val patternWithoutDelimiters = format.patternWithoutDelimiters
                    val model1 = model as CalendarModelImpl
                    // Formats with the pattern that has no delimiters, using the model's formatter
                    // cache, so the text is the bare date digits in the locale's order.
                    s2 = CalendarModelImpl.Companion.formatWithPattern(
                        longValue, patternWithoutDelimiters, locale, model1.formatterCache
                    ) ?: ""
                } else {
                    s2 = ""
                }
                // The selection is collapsed at offset 0.
                val l = Dimension.TextRange(0, 0)
                // The returned state uses structural equality, so assigning an equal
                // TextFieldValue does not count as a change.
                return ArraySetKt.mutableStateOf(TextFieldValue(s2, l), StructuralEqualityPolicy)
            }
            // Kind 4 handles a request to hide a modal sheet, choosing between stepping down to
            // partial expansion and hiding fully.
            4 -> {
                val state = clipboardManager as SheetState
                // Only a fully expanded sheet can step down, and only if it has a
                // PartiallyExpanded anchor.
                if (state.anchoredDraggableState.currentValue == SheetValue.Expanded) {
                    val anchors = state.anchoredDraggableState.anchors as MapDraggableAnchors<SheetValue>
                    val value = SheetValue.PartiallyExpanded
                    // A sheet without a PartiallyExpanded anchor falls through to the full-hide
                    // path.
                    if (anchors.anchors.containsKey(value)) {
                        val coroutineScope = supportEmail as CoroutineScope
                        // Two coroutines are launched in the scope in supportEmail: the first
                        // works on the Animatable in copiedMsg and the second on the sheet state.
                        Okio.`launch$default`(coroutineScope, null, 0, `ModalBottomSheetKt$ModalBottomSheet$2$1$1`(copiedMsg as Animatable<*, *>, null), 3)
                        Okio.`launch$default`(coroutineScope, null, 0, `ModalBottomSheetKt$ModalBottomSheet$2$1$2`(state, null), 3)
                        // Returning here skips the completion handler, so the Function0 in context
                        // is not registered on this path.
                        return unit
                    }
                }
                // Launches one coroutine on the sheet state and attaches a completion handler
                // built from the Function0 in context, which runs once that coroutine ends.
                Okio.`launch$default`(supportEmail as CoroutineScope, null, 0, `ModalBottomSheetKt$ModalBottomSheet$2$1$3`(state, null), 3).invokeOnCompletion(`ModalBottomSheetKt$ModalBottomSheet$2$1$4`(0, context as Function0<*>))
            }
            // Kind 5 pushes the latest dismiss callback, sheet properties and layout direction
            // into an existing sheet dialog wrapper.
            5 -> {
                val wrapper = clipboardManager as ModalBottomSheetDialogWrapper
                // context carries the LayoutDirection for this kind, not an Android Context.
                wrapper.updateParameters(supportEmail as Function0<Unit>, copiedMsg as ModalBottomSheetProperties, context as LayoutDirection)
            }
            // Kind 6 returns a new swipe-to-dismiss state from an initial value, a density, a
            // confirm-change predicate and a positional threshold function.
            6 -> return SwipeToDismissBoxState(clipboardManager as SwipeToDismissBoxValue, supportEmail as Density, copiedMsg as Function1<SwipeToDismissBoxValue, Boolean>, context as Function1<Float, Float>)
            // Kind 7 runs a movable-content lambda against a different change list and slot
            // reader, then restores the composer exactly.
            7 -> {
                val composerImpl = clipboardManager as ComposerImpl
                // Only the writer's change list is swapped; the writer object itself stays in
                // place.
                val changeListWriter = composerImpl.changeListWriter
                val changeList = supportEmail as ChangeList
                val slotReader = copiedMsg as SlotReader
                val movableContent = context as MovableContentStateReference
                val changeList2 = changeListWriter.changeList
                val slotReader2 = composerImpl.reader
                // Four composer fields are saved before the swap so the outer finally can restore
                // them even if the nested call throws.
                val intRef = composerImpl.nodeCountOverrides
                val intMap = composerImpl.providerUpdates
                // The outer try brackets every change made below it.
                try {
                    changeListWriter.changeList = changeList
                    // The nested pass runs with no node-count overrides and no provider updates,
                    // so the caller's values do not leak into it.
                    composerImpl.nodeCountOverrides = null
                    composerImpl.providerUpdates = null
                    // The content reads its slots from the reader in copiedMsg instead of the
                    // composer's own.
                    composerImpl.reader = slotReader
                    val booleanValue = changeListWriter.implicitRootStart
                    // This inner try only brackets the implicitRootStart flag.
                    try {
                        // The flag stays false only for the duration of the nested call.
                        changeListWriter.implicitRootStart = false
                        // Runs while both the change list and the reader are swapped.
                        ComposerImpl.`_access$invokeMovableContentLambda`(composerImpl, null, null)
                    } finally {
                        // The flag is restored before the outer finally swaps the change list
                        // back, so it belongs to the same list it was read from.
                        changeListWriter.implicitRootStart = booleanValue
                    }
                } finally {
                    // Restoration mirrors the saves in reverse order of meaning: reader,
                    // overrides, provider updates, then the change list.
                    composerImpl.reader = slotReader2
                    composerImpl.nodeCountOverrides = intRef
                    composerImpl.providerUpdates = intMap
                    changeListWriter.changeList = changeList2
                }
            }
            // Kind 8 is the plain-dialog counterpart of kind 5 and updates a DialogWrapper with
            // its callback, properties and direction.
            8 -> {
                val wrapper = clipboardManager as DialogWrapper
                wrapper.updateParameters(supportEmail as Function0<Unit>, copiedMsg as DialogProperties, context as LayoutDirection)
            }
            // Kind 9 enqueues one work request as a named continuation and runs the enqueue on the
            // calling thread.
            9 -> {
                // The continuation holds exactly one request, the one in clipboardManager.
                val workRequest = listOf(clipboardManager as WorkRequest)
                // The name comes from supportEmail, and the existing-work policy is passed as 2.
                val workContinuationImpl = WorkContinuationImpl(copiedMsg as WorkManagerImpl, supportEmail as String, 2, workRequest)
                // run() executes synchronously here, and the result is reported through the
                // OperationImpl in context.
                EnqueueRunnable(workContinuationImpl, context as OperationImpl).run()
            }
            // Kind 10 opens a tapped link. The state in context is cleared first, so the prompt
            // closes even when the URL is null.
            10 -> {
                (context as MutableState<Any?>).value = null
                // A null URL stops here, after the clear.
                val str = supportEmail as String?
                if (str != null) {
                    // A download callback is used only when one was supplied and the URL is a
                    // self-host download URL. It receives the URL and a file name taken from it.
                    val function2 = clipboardManager as Function2<String, String, Unit>?
                    if (function2 != null && com.lanlaro.app.ui.components.bubbles.isSelfHostDownloadUrl(str)) {
                        function2.invoke(str, com.lanlaro.app.ui.components.bubbles.fileNameFromUrl(str))
                    } else {
                        // Any other URL goes to the platform URI handler. Any exception, such as
                        // no app for the link, is swallowed, so the tap does nothing.
                        try {
                            val uriHandler = copiedMsg as UriHandler
                            val str2 = supportEmail as String
                            (uriHandler as AndroidUriHandler).openUri(str2)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // Kind 11 records a custom emoji as most recently used, persists the list, then
            // reports the selection.
            11 -> {
                val customEmoji = clipboardManager as CustomEmoji
                // The chosen emoji is wrapped in a one-item list to be appended after the others.
                val listOf = listOf(customEmoji)
                val state = context as MutableState<List<Any?>>
                val categories = EmojiBottomSheetKt.emojiCategories
                val value1 = state.value
                // Any older entry with the same id is dropped first. With 24 entries and the emoji
                // not present, the oldest falls off; if it is present, it moves to the end and the
                // size stays 24.
                val arrayList = ArrayList<CustomEmoji>()
                for (o in value1) {
                    if ((o as CustomEmoji).id != customEmoji.id) {
                        arrayList.add(o)
                    }
                }
                // The list is capped at the last 24 entries.
                val list = (arrayList + listOf).takeLast(24)
                // The in-memory state is updated before the preference write.
                state.value = list
                // Entries are joined with ";;" using the shared transform before being stored
                // under "recent_custom_emojis". apply() writes asynchronously.
                val joinToString = list.joinToString(";;", transform = `MessageComposerKt$RecordingBar$3$2`.`INSTANCE$5` as (CustomEmoji) -> CharSequence)
                (supportEmail as SharedPreferences).edit().putString("recent_custom_emojis", joinToString).apply()
                (copiedMsg as Function1<CustomEmoji, Unit>).invoke(customEmoji)
            }
            // Kind 12 calls the callback with the member's userId and the string, then sets the
            // Boolean state in context to false.
            12 -> {
                (clipboardManager as Function2<String, String, Unit>).invoke((copiedMsg as GroupMember).userId, supportEmail as String)
                (context as MutableState<Boolean>).value = false
            }
            // Kind 13 reacts to a tap on a progress indicator according to its state's ordinal.
            13 -> {
                // Only ordinals 0 and 1 act, and any other ordinal does nothing.
                val ordinal = (clipboardManager as TelegramProgressState).ordinal
                // Ordinal 1 passes the attachment in context to the optional Function1 in
                // copiedMsg.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        val function1 = copiedMsg as Function1<FileAttachment, Unit>?
                        if (function1 != null) {
                            function1.invoke(context as FileAttachment)
                        }
                    }
                } else {
                    // Ordinal 0 runs the optional Function0 in supportEmail. A null callback is
                    // skipped in either branch.
                    val function = supportEmail as Function0<*>?
                    if (function != null) {
                        function.invoke()
                    }
                }
            }
            // Kind 14 confirms a date picker: it stores the chosen millis, sets copiedMsg false
            // and sets context true.
            14 -> {
                val state = supportEmail as MutableState<Long?>
                // The selection may be null, and null is stored as-is.
                val selectedDateMillis = (clipboardManager as DatePickerStateImpl).selectedDateMillis
                val inlineTriggers = MessageComposerKt.INLINE_TRIGGERS
                // The date is written before the two flags change, so anything reacting to the
                // flags sees the new date.
                state.value = selectedDateMillis
                (copiedMsg as MutableState<Boolean>).value = false
                (context as MutableState<Boolean>).value = true
            }
            // Kind 15 runs the Function0 first, then passes the message id and the string to the
            // two-argument callback.
            15 -> {
                (clipboardManager as Function0<*>).invoke()
                (copiedMsg as Function2<String, String, Unit>).invoke((context as Message).id, supportEmail as String)
            }
            // Kind 16 runs the callback in copiedMsg before reading the message, then copies its
            // display text.
            16 -> {
                (copiedMsg as Function0<*>).invoke()
                // The content is decrypted for the message's chat. A null result means it is not
                // shown decrypted.
                val displayVal = DmAesMode.decryptForDisplay(MarsApplication.appContext, (context as Message).chatId, context.content)
                // Falls back to the string in supportEmail, not to the raw content.
                val resolveSystemContent: String = displayVal ?: supportEmail as String
                val clipboard = clipboardManager as ClipboardManager
                // The chosen text is resolved against the message type before being copied.
                val string = AnnotatedString(com.lanlaro.app.ui.components.bubbles.resolveSystemContent(resolveSystemContent, context.type))
                (clipboard as AndroidClipboardManager).setText(string)
            }
            // Kind 17 handles a contact-card action in a coroutine.
            17 -> {
                val state = supportEmail as MutableState<Boolean>
                // The flag is set to true synchronously, before the coroutine starts. The
                // coroutine receives the same state object.
                state.value = true
                // The coroutine gets the card, the state in context and this flag, and runs in the
                // scope from clipboardManager.
                Okio.`launch$default`(clipboardManager as CoroutineScope, null, 0, `ContactCardBubbleKt$ContactCardBubble$1$2$1`(copiedMsg as ContactCard, context as MutableState<*>, state, null), 3)
            }
            // Kind 18 sends the URIs picked for the chat in supportEmail.
            18 -> {
                // copiedMsg holds the picked URIs for this kind.
                val state = copiedMsg as MutableState<List<Uri>>
                // The list is copied before the state is cleared, so the upload keeps the URIs.
                val list = state.value.toList()
                // Clearing first means a second invoke, or a recomposition, does not send the same
                // URIs again.
                state.value = emptyList()
                // One URI is sent as a single file, two or more as one album, and an empty list
                // does nothing. For example, three URIs make one album job.
                if (list.size == 1) {
                    val model = clipboardManager as ChatViewModel
                    val context2 = context as Context
                    val str3 = supportEmail as String
                    val uri = list.get(0)
                    val weakReference2 = ChatViewModel.activeInstance
                    // The single-file path passes false as the last argument.
                    model.uploadDelegate.uploadAndSendFile(context2, str3, uri, false)
                } else if (list.size > 1) {
                    val model2 = clipboardManager as ChatViewModel
                    val context3 = context as Context
                    val str4 = supportEmail as String
                    val uploadDelegate = model2.uploadDelegate
                    // The album path builds the delegate's album coroutine over the whole list.
                    val albumUpload = `UploadDelegate$uploadAndSendAlbum$1`(uploadDelegate, list, str4, context3, null)
                    // The album coroutine runs in the delegate's own scope, not a screen scope, so
                    // it outlives this callback.
                    val job = Okio.`launch$default`(uploadDelegate.scope, null, 0, albumUpload, 3)
                    // The job is tracked in uploadJobs.
                    uploadDelegate.uploadJobs.add(job)
                    // A completion handler built with the delegate and the job is attached.
                    job.invokeOnCompletion(`UploadDelegate$uploadAndSendFile$2$1`(uploadDelegate, job, 1))
                }
            }
            // Kind 19 submits a three-field form only when the first field has non-whitespace
            // text.
            19 -> {
                val fnMentionInput = supportEmail as MutableState<String>
                // A blank first field means no call is made at all.
                if (!fnMentionInput.value.isBlank()) {
                    val function3 = clipboardManager as Function3<String, String?, String, Unit>
                    // Every field is trimmed. For example "  ab ", "   " and " x " become "ab",
                    // null and "x".
                    val value2 = fnMentionInput.value.trim().toString()
                    // A blank second field is passed as null rather than as an empty string.
                    val value3 = (copiedMsg as MutableState<String>).value.trim().toString()
                    // The third field is trimmed but may be empty.
                    function3.invoke(value2, if (!value3.isBlank()) value3 else null, (context as MutableState<String>).value.trim().toString())
                }
            }
            // Kind 20 copies the text of the selected messages as one block.
            20 -> {
                val messages = supportEmail as List<Message>
                val selectedMessageIds = context as Set<String>
                // Filtering keeps the order of the messages list, and only messages whose id is in
                // the selected set stay.
                val arrayList2 = ArrayList<Message>()
                for (m in messages) {
                    if (selectedMessageIds.contains(m.id)) {
                        arrayList2.add(m)
                    }
                }
                // The kept messages are then re-ordered with the comparator built by
                // `GapWorker$1`(10).
                val sorted = arrayList2.sortedWith(`GapWorker$1`(10))
                val arrayList3 = ArrayList<String>()
                for (message in sorted) {
                    val message3 = message as Message
                    // Messages with blank content add nothing. Others add their decrypted text, or
                    // their raw content when decryption yields null.
                    val display = if (!message3.content.isBlank()) {
                        DmAesMode.decryptForDisplay(MarsApplication.appContext, message3.chatId, message3.content) ?: message3.content
                    } else {
                        null
                    }
                    // Only non-null texts are joined.
                    if (display != null) {
                        arrayList3.add(display)
                    }
                }
                // The clipboard is set only when at least one text was collected, and the texts
                // are joined with newlines.
                if (!arrayList3.isEmpty()) {
                    val clipboard = clipboardManager as ClipboardManager
                    val string = AnnotatedString(arrayList3.joinToString("\n"))
                    (clipboard as AndroidClipboardManager).setText(string)
                }
                // The optional callback runs even when nothing was copied.
                val fn0 = copiedMsg as Function0<*>?
                if (fn0 != null) {
                    // It runs after the clipboard write.
                    fn0.invoke()
                }
            }
            // Kind 21 clears focus before submitting, then passes the trimmed text and the
            // untrimmed optional value.
            21 -> {
                (clipboardManager as FocusOwner).clearFocus()
                (supportEmail as Function2<String, String?, Unit>).invoke((copiedMsg as MutableState<String>).value.trim().toString(), (context as MutableState<String?>).value)
            }
            // Kind 22 submits the trimmed text and a Boolean flag, but only while the state in
            // supportEmail is null.
            22 -> {
                val state = supportEmail as MutableState<String?>
                // A non-null value in supportEmail suppresses the call entirely.
                if (state.value == null) {
                    (clipboardManager as Function2<String, Boolean, Unit>).invoke((copiedMsg as MutableState<String>).value.trim().toString(), (context as MutableState<Boolean>).value)
                }
            }
            // Kind 23 picks a notification sound and previews it, or stops the preview for
            // "silent".
            23 -> {
                val onSoundSelected = clipboardManager as Function1<String, Unit>
                val soundId = supportEmail as String
                // The selection is reported before any playback change.
                onSoundSelected.invoke(soundId)
                // "silent" only releases the current player and never starts a preview.
                if (soundId == "silent") {
                    val state = copiedMsg as MutableState<MediaPlayer?>
                    val soundIds = NotificationSettingsScreenKt.SOUND_IDS
                    val mediaPlayer = state.value
                    // The player is released but left in the state.
                    if (mediaPlayer != null) {
                        mediaPlayer.release()
                    } else {
                        // Makes invoke return null instead of Unit when there was no player to
                        // release.
                        unit = null
                    }
                } else {
                    // Any other id is handed to the preview helper with the player state.
                    NotificationSettingsScreenKt.`_access$SoundPickerDialog$previewSound`(context as Context, copiedMsg as MutableState<MediaPlayer?>, soundId)
                }
            }
            // Kind 24 copies a string, sets a flag and launches a coroutine with that flag in the
            // scope from copiedMsg.
            24 -> {
                val clipboard = clipboardManager as ClipboardManager
                val string = AnnotatedString(supportEmail as String)
                (clipboard as AndroidClipboardManager).setText(string)
                val state = context as MutableState<Boolean>
                state.value = true
                // The coroutine gets the same flag state that was just set to true.
                Okio.`launch$default`(copiedMsg as CoroutineScope, null, 0, `ProfileEditScreenKt$QrCodeCard$3$2$1$1`(state, null), 3)
            }
            // Kind 25 copies the fingerprint rows, joined with newlines using the shared
            // transform, then sets and passes a flag as kind 24 does.
            25 -> {
                // Each row goes through the transform before joining.
                val joinToString = (supportEmail as FingerprintData).rows.joinToString("\n", transform = `StatusScreenKt$StatusScreen$11$2$2`.`INSTANCE$3` as (Any?) -> CharSequence)
                val clipboard = clipboardManager as ClipboardManager
                val string = AnnotatedString(joinToString)
                (clipboard as AndroidClipboardManager).setText(string)
                val state = context as MutableState<Boolean>
                state.value = true
                // Launched in the scope from copiedMsg.
                Okio.`launch$default`(copiedMsg as CoroutineScope, null, 0, `SecurityVerificationScreenKt$SecurityVerificationScreen$6$3$4$1`(state, null), 3)
            }
            // Kind 26 selects a status user, resets the int state in copiedMsg to 0, and sets the
            // Boolean in context to false.
            26 -> {
                val state = supportEmail as MutableState<StatusUser?>
                val statusUser = clipboardManager as StatusUser
                val bgColors = StatusScreenKt.BG_COLORS
                // The user is stored before the index reset.
                state.value = statusUser
                (copiedMsg as SnapshotMutableIntStateImpl).intValue = 0
                (context as MutableState<Boolean>).value = false
            }
            // Kind 27 creates a vault item from a name, a category and optional text.
            27 -> {
                val state = copiedMsg as MutableState<String>
                // A blank name means nothing is created.
                if (!state.value.isBlank()) {
                    val category = clipboardManager as VaultFolder
                    // Ordinals 0 to 4 map to fixed type strings, and any other ordinal throws
                    // StartupException.
                    val str5 = when (category.ordinal) {
                        0 -> "file"
                        1 -> "photo"
                        2 -> "document"
                        3 -> "password"
                        4 -> "note"
                        else -> throw StartupException()
                    }
                    // A null apiValue is sent as "all".
                    val apiValue = category.apiValue ?: "all"
                    val state2 = context as MutableState<String>
                    // Blank text is sent as null.
                    val encodedPayload = if (!state2.value.isBlank()) {
                        val bytes = state2.value.toByteArray(Charsets.UTF_8)
                        // Otherwise the text is UTF-8 bytes in Base64 with the NO_WRAP flag, so
                        // there is no trailing newline. For example "abc" becomes "YWJj".
                        Base64.encodeToString(bytes, 2)
                    } else {
                        null
                    }
                    (supportEmail as Function4<String, String, String, String?, Unit>).invoke(state.value.trim().toString(), str5, apiValue, encodedPayload)
                }
            }
            else -> {
                (clipboardManager as PlatformHapticFeedback).performHapticFeedback_CdsT49E(0)
                // Every unlisted kind, negatives included, plays haptic type 0 and then launches a
                // scroll coroutine over the list state and list.
                Okio.`launch$default`(supportEmail as CoroutineScope, null, 0, `MessageListScrollKt$MessageListScrollChrome$2$1$1$1`(copiedMsg as LazyListState, context as List<*>, null), 3)
            }
        }
        // Kinds without an early return end here with Unit, or with null from kind 23.
        return unit
    }
}

/**
 * Kinds 1 and 3 of FolderDialogAction, moved here out of the chat list's folder action they were
 * merged with: the saveable holder's update (rememberSaveable's own code, which compose runs
 * itself) and the video note's recording start (VideoNoteRecorder starts it through
 * PendingRecording.start, which this inlines).
 */
class FolderDialogActionMovedKinds(
    private val folder: Any?,
    private val editingFolderId: Any?,
    private val folderDialogName: Any?,
    private val folderDialogColor: Any?,
    private val folderDialogEmoji: Any?,
    private val showFolderDialog: Any?,
    private val classId: Int,
) : Function0<Unit> {

    /**
     * Layout for kind 3: context goes to folder, videoCapture to editingFolderId, isCapturing to
     * folderDialogName, recordingState to folderDialogColor, showCamera to folderDialogEmoji and
     * recordingStopped to showFolderDialog.
     */
    constructor(
        context: Context,
        videoCapture: MutableState<*>,
        isCapturing: MutableState<*>,
        recordingState: MutableState<*>,
        recordingStopped: AtomicBoolean,
        showCamera: MutableState<*>,
    ) : this(
        /* folder = */ context,
        /* editingFolderId = */ videoCapture,
        /* folderDialogName = */ isCapturing,
        /* folderDialogColor = */ recordingState,
        /* folderDialogEmoji = */ showCamera,
        /* showFolderDialog = */ recordingStopped,
        /* classId = */ 3
    )

    /**
     * Only kinds 1 and 3 act, and any other classId does nothing.
     */
    override fun invoke() {
        when (this.classId) {
            // Kind 1 updates a saveable holder and re-registers it only when its registry or key
            // changed.
            1 -> {
                var flag: Boolean
                val state = this.folder as SaveableHolder<Any?>
                val saver = this.editingFolderId as Saver<Any?, Any?>
                val registry = this.folderDialogName as SaveableStateRegistry?
                val key = this.folderDialogColor as String
                val objArr = this.showFolderDialog as Array<Any?>
                // The registry is compared by identity, and the key by equality.
                if (state.registry !== registry) {
                    state.registry = registry
                    flag = true
                } else {
                    flag = false
                }
                // For example, same registry with the key changed from "a" to "b" sets the flag,
                // so the existing entry is re-registered below.
                if (state.key != key) {
                    state.key = key
                    flag = true
                }
                // Saver, value and inputs are always overwritten, but they alone never cause
                // re-registration.
                state.saver = saver
                state.value = this.folderDialogEmoji
                state.inputs = objArr
                // Without an existing entry there is nothing to replace, so changes are only
                // stored.
                val registryEntry = state.entry
                // Unregistering before register() prevents two entries for the same holder.
                if (registryEntry != null && flag) {
                    registryEntry.unregister()
                    state.entry = null
                    state.register()
                }
            }

            // Kind 3 creates a file, checks its output options and permissions, then reserves a
            // recording on the Recorder under its lock.
            3 -> {
                // Starts recording a video note into the cache directory.
                val context = this.folder as Context
                // With no capture use case bound, nothing happens.
                val capture = (this.editingFolderId as MutableState<*>).value as VideoCapture<*>?
                val onRecording = `TimePickerKt$ClockText$1$1`(this.folderDialogName as MutableState<*>, this.folderDialogColor as MutableState<*>, 2)
                // The record listener is built with the stopped flag, the context, the camera and
                // recording states.
                val recordListener = `NavController$navigate$5`(this.showFolderDialog as AtomicBoolean, this.folder as Context, this.folderDialogEmoji as MutableState<*>, this.folderDialogColor as MutableState<*>, 10)
                // The whole start runs only for a non-null capture.
                if (capture != null) {
                    // The timestamp in the name keeps each note in its own file.
                    val file = File(context.getCacheDir(), "videonote_" + System.currentTimeMillis() + ".mp4")
                    // The builder is read from BinaryBitmap(file).matrix and validated below.
                    val buildUpon = BinaryBitmap(file).matrix as AutoValue_FileOutputOptions_FileOutputOptionsInternal.Builder
                    // The names of all missing required properties are collected. For example,
                    // only a null duration gives "Missing required properties:
                    // durationLimitMillis".
                    var missing = if (buildUpon.fileSizeLimit == null) " fileSizeLimit" else ""
                    if (buildUpon.durationLimitMillis == null) {
                        missing = missing + " durationLimitMillis"
                    }
                    if (buildUpon.file == null) {
                        missing = missing + " file"
                    }
                    // Any missing property aborts before the Recorder is touched.
                    if (missing.isNotEmpty()) {
                        throw IllegalStateException("Missing required properties:" + missing)
                    }
                    // All three values are non-null at this point.
                    val internal = AutoValue_FileOutputOptions_FileOutputOptionsInternal(buildUpon.fileSizeLimit!!, buildUpon.durationLimitMillis!!, buildUpon.file!!)
                    val fileOutputOptions = FileOutputOptions(internal)
                    // A result of 0 means granted. Without the permission the recording is silent
                    // instead of failing.
                    val audioPermission = Gifs.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0
                    val output = capture.getOutput()
                    val recorderObj = output as Recorder
                    val applicationContext = Updater.getApplicationContext(context)
                    var withAudio = false
                    // Audio is checked again and enabled only when permission was granted.
                    if (audioPermission) {
                        // A denied result of -1 against the application context throws
                        // SecurityException.
                        if (_Lifecycles.checkSelfPermission(applicationContext, "android.permission.RECORD_AUDIO") == -1) {
                            throw SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.")
                        }
                        // The Recorder's media spec must have a non-zero audio channel count, or
                        // checkState throws.
                        _Lifecycles.checkState("The Recorder this recording is associated to doesn't support audio.",
                            (Recorder.getObservableData(recorderObj.mMediaSpec) as AutoValue_MediaSpec).audioSpec.channelCount != 0)
                        withAudio = true
                    }
                    // Recording events are delivered on the main executor.
                    val mainExecutor = ContextCompat.getMainExecutor(context)
                    // The listener wraps the record listener with the context.
                    val listener = `Recorder$$ExternalSyntheticLambda5`(context, 5, recordListener)
                    _Lifecycles.checkNotNull(mainExecutor, "Listener Executor can't be null.")
                    // These values are set inside the lock and read after it.
                    var recordingId = 0L
                    var error: IOException? = null
                    var errorCode = 0
                    var recordingRecord: AutoValue_Recorder_RecordingRecord? = null
                    // Id allocation and the state check happen atomically under the Recorder's
                    // lock.
                    synchronized(recorderObj.mLock) {
                        // Each start takes the next id, even one that ends in an error.
                        recordingId = recorderObj.mLastGeneratedRecordingId + 1L
                        recorderObj.mLastGeneratedRecordingId = recordingId
                        // The state ordinal decides whether a new record may be created.
                        when (recorderObj.mState.ordinal) {
                            // In ordinals 0, 3, 6, 7 and 8 a new pending record is created. IDLING
                            // additionally requires no active or pending record.
                            0, 3, 6, 7, 8 -> {
                                // The extra check applies only to IDLING.
                                if (recorderObj.mState == Recorder.State.IDLING) {
                                    _Lifecycles.checkState("Expected recorder to be idle but a recording is either pending or in progress.",
                                        recorderObj.mActiveRecordingRecord == null && recorderObj.mPendingRecordingRecord == null)
                                }
                                // An IOException from initialising the record is caught and turned
                                // into error code 5.
                                try {
                                    val recordingRecord2 = AutoValue_Recorder_RecordingRecord(fileOutputOptions, mainExecutor, listener, withAudio, false, recordingId)
                                    // The record is initialised with the application context.
                                    recordingRecord2.initializeRecording(applicationContext)
                                    // The new record becomes the pending one.
                                    recorderObj.mPendingRecordingRecord = recordingRecord2
                                    val currentState = recorderObj.mState
                                    // IDLING and ERROR move to PENDING_RECORDING and post work to
                                    // the sequential executor with arguments 0 and 1. Other
                                    // allowed states only change state.
                                    if (currentState == Recorder.State.IDLING) {
                                        recorderObj.setState(Recorder.State.PENDING_RECORDING)
                                        recorderObj.mSequentialExecutor.execute(`Recorder$$ExternalSyntheticLambda1`(recorderObj, 0))
                                    } else if (currentState == Recorder.State.ERROR) {
                                        // The ERROR branch posts argument 1.
                                        recorderObj.setState(Recorder.State.PENDING_RECORDING)
                                        recorderObj.mSequentialExecutor.execute(`Recorder$$ExternalSyntheticLambda1`(recorderObj, 1))
                                    } else {
                                        // Every other allowed state only changes state, without
                                        // posting work.
                                        recorderObj.setState(Recorder.State.PENDING_RECORDING)
                                    }
                                } catch (e: IOException) {
                                    // The error is kept for logging after the lock.
                                    error = e
                                    errorCode = 5
                                }
                            }
                            // In ordinals 1 and 2 a pending record already exists.
                            1, 2 -> {
                                recordingRecord = recorderObj.mPendingRecordingRecord!!
                            }
                            // In ordinals 4 and 5 the active record is taken, and a null active
                            // record lets the start continue.
                            4, 5 -> {
                                recordingRecord = recorderObj.mActiveRecordingRecord
                            }
                        }
                    }
                    // The in-progress exception is thrown outside the lock.
                    if (recordingRecord != null) {
                        throw IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.")
                    }
                    // On error the failure is logged and a new record with the same id is
                    // finalized with the code. The Recording is then built with true instead of
                    // false.
                    val recording = if (errorCode != 0) {
                        WorkManager.e("Recorder", "Recording was started when the Recorder had encountered error " + error)
                        // Finalization uses a fresh record with the same id.
                        recorderObj.finalizePendingRecording(AutoValue_Recorder_RecordingRecord(fileOutputOptions, mainExecutor, listener, withAudio, false, recordingId), errorCode)
                        // This is the error case.
                        Recording(recorderObj, recordingId, fileOutputOptions, true)
                    } else {
                        // This is the normal case.
                        Recording(recorderObj, recordingId, fileOutputOptions, false)
                    }
                    // The Recording reaches the callback in both cases.
                    onRecording.invoke(recording)
                }
            }

        }
    }
}

/**
 * Kind 1 of ChatListScreenLambda2, moved here out of the chat list's search sections it was merged
 * with: the voice call's answer once the remote offer is set (VoiceCallAnswerIncomingCall holds
 * the same step). The fields keep the chat-named slots the call objects were stored in.
 */
class ChatListScreenLambda2Answer private constructor(
    private val classId: Int,
    private val filteredChats: Any?,
    private val searchState: Any?,
    private val onChatClick: Any?,
    private val currentUserId: Any?,
    private val typingChats: Any?,
    private val verifiedUserIds: Any?,
    private val searchQuery: Any?,
    private val onUserClick: Any?,
    private val onMessageClick: Any?,
    private val onGlobalSearch: Any?
) : Function1<Any?, Any?> {

    /**
     * Stores each call object in a fixed slot: isAnswered, peerConnection, localAudioTrack,
     * peerId, errorMsg, remoteAudioTrack, callStatus, audioConstraints, pendingCandidates and
     * callScope.
     */
    constructor(
        isAnswered: AtomicBoolean,
        peerId: String?,
        peerConnection: PeerConnection,
        localAudioTrack: AudioTrack?,
        audioConstraints: MediaConstraints,
        pendingCandidates: ConcurrentLinkedQueue<IceCandidate>,
        callScope: CoroutineScope,
        callStatus: MutableState<Any?>,
        errorMsg: MutableState<Any?>,
        remoteAudioTrack: MutableState<Any?>
    ) : this(
        classId = 1,
        filteredChats = isAnswered,
        searchState = peerConnection,
        onChatClick = localAudioTrack,
        currentUserId = peerId,
        typingChats = errorMsg,
        verifiedUserIds = remoteAudioTrack,
        searchQuery = callStatus,
        onUserClick = audioConstraints,
        onMessageClick = pendingCandidates,
        onGlobalSearch = callScope
    )

    /**
     * Answers once the remote offer has been applied. The whole step is skipped unless isAnswered
     * is set.
     */
    private fun invokeAnswer(p1: SessionDescription): Unit {
        val isAnswered = filteredChats as AtomicBoolean
        // A false flag makes the call do nothing.
        if (isAnswered.get()) {
            // The peer's stored offer is removed so it is not answered again.
            IncomingCallOfferStore.offers.remove(currentUserId as String)
            // Adding the local track may fail; the failure is logged and the answer still goes
            // ahead.
            try {
                (searchState as PeerConnection).addTrack(onChatClick as AudioTrack?)
            } catch (e: Exception) {
                // Only the exception message is logged.
                Log.w("VoiceCallScreen", "addTrack post-sRD: ${e.message}")
            }
            // Candidates that arrived before the remote description was set are waiting in this
            // queue.
            val pendingCandidates = onMessageClick as ConcurrentLinkedQueue<IceCandidate>
            val peerConnection = searchState as PeerConnection
            // The queue is drained in arrival order until poll returns null. A candidate added
            // concurrently before the last poll is also applied.
            while (true) {
                // poll removes the head of the queue.
                val iceCandidate = pendingCandidates.poll()
                if (iceCandidate == null) {
                    break
                }
                // Each drained candidate is added to the connection.
                peerConnection.addIceCandidate(iceCandidate)
            }
            val stateCall = searchQuery as MutableState<Any?>
            val stateError = typingChats as MutableState<Any?>
            val stateAudio = verifiedUserIds as MutableState<Any?>
            val peerConnection2 = searchState as PeerConnection
            // Creates the answer with the audio constraints and an observer built from two
            // handlers. Both handlers get isAnswered and the status, error and remote-audio
            // states, and the first also gets the connection, scope and peer id.
            peerConnection2.createAnswer(`VideoCallScreenKt$VideoCallScreen$sdpObserver$3`(`VideoCallScreenKt$VideoCallScreen$answerIncomingCall$1$2$1`(isAnswered, peerConnection2, onGlobalSearch as CoroutineScope, currentUserId as String?, stateCall, stateError, stateAudio, 1), `VideoCallScreenKt$VideoCallScreen$10$3`(isAnswered, stateCall, stateError, stateAudio, 9), 1), onUserClick as MediaConstraints)
        }
    }

    /**
     * Casts the argument to SessionDescription, so any other type throws. The result is Unit.
     */
    override fun invoke(p1: Any?): Any = invokeAnswer(p1 as org.webrtc.SessionDescription)
}
