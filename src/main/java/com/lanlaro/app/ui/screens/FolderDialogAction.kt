package com.lanlaro.app.ui.screens

import android.content.Context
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
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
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
import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.CreateCallLinkRequest
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicBoolean

// Several actions share this class; classId picks which one runs.
class FolderDialogAction(
    private val folder: Any?,
    private val editingFolderId: Any?,
    private val folderDialogName: Any?,
    private val folderDialogColor: Any?,
    private val folderDialogEmoji: Any?,
    private val showFolderDialog: Any?,
    private val classId: Int,
) : Function0<Unit> {

    /**
     * Fields are filled by position, not by name: showCamera goes into folderDialogEmoji and
     * recordingStopped into showFolderDialog. Branch 3 reads them back from those fields, so both
     * must change together.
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
     * showTimePicker goes into editingFolderId and selectedDateMillis into folderDialogName.
     * Branch 2 casts these exact fields, so the slots and the reads must stay in step.
     */
    constructor(
        timePickerState: TimePickerState,
        zoneId: ZoneId,
        onScheduled: Function1<in String, Unit>,
        dateFormatter: DateTimeFormatter,
        showTimePicker: MutableState<Boolean>,
        selectedDateMillis: MutableState<Long?>,
    ) : this(
        /* folder = */ timePickerState,
        /* editingFolderId = */ showTimePicker,
        /* folderDialogName = */ selectedDateMillis,
        /* folderDialogColor = */ zoneId,
        /* folderDialogEmoji = */ onScheduled,
        /* showFolderDialog = */ dateFormatter,
        /* classId = */ 2
    )

    /**
     * Each branch casts the fields to the types its constructor stored. A classId that does not
     * match how the object was built fails with ClassCastException.
     */
    override fun invoke() {
        when (this.classId) {
            // The folder's values are copied into the dialog state before the dialog is shown. A
            // null emoji becomes "", so the emoji state never holds null from here.
            0 -> {
                (this.editingFolderId as MutableState<Any?>).value = (this.folder as ChatFolder).id
                (this.folderDialogName as MutableState<Any?>).value = (this.folder as ChatFolder).name
                (this.folderDialogColor as MutableState<Any?>).value = (this.folder as ChatFolder).color
                (this.folderDialogEmoji as MutableState<Any?>).value = (this.folder as ChatFolder).emoji ?: ""
                (this.showFolderDialog as MutableState<Boolean>).value = true
            }

            // flag is true when the registry or the key changed. Only such a change forces
            // re-registration below.
            1 -> {
                var flag: Boolean
                val state = this.folder as SaveableHolder<Any?>
                val saver = this.editingFolderId as Saver<Any?, Any?>
                val registry = this.folderDialogName as SaveableStateRegistry?
                val key = this.folderDialogColor as String
                val objArr = this.showFolderDialog as Array<Any?>
                if (state.registry !== registry) {
                    state.registry = registry
                    flag = true
                } else {
                    flag = false
                }
                if (state.key != key) {
                    state.key = key
                    flag = true
                }
                // saver, value and inputs are replaced on every call, even when nothing else
                // changed.
                state.saver = saver
                state.value = this.folderDialogEmoji
                state.inputs = objArr
                val registryEntry = state.entry
                // Re-registers only an entry that already exists, so the saved value moves to the
                // new key or registry. With no entry, nothing is registered here.
                if (registryEntry != null && flag) {
                    registryEntry.unregister()
                    state.entry = null
                    state.register()
                }
            }

            // The picker is hidden first, so it also closes when the chosen time is past and
            // nothing is scheduled.
            2 -> {
                (this.editingFolderId as MutableState<Boolean>).value = false
                // A date must already be selected; null throws NullPointerException.
                val selectedMillis = (this.folderDialogName as MutableState<Long?>).value!!
                // The day is read from the millis in UTC, so it does not shift with the target
                // zone.
                val zoneId = ZoneId.of("UTC")
                val atZone = Instant.ofEpochMilli(selectedMillis).atZone(zoneId)
                val timePickerState = this.folder as TimePickerState
                val localDateTime = LocalDateTime.of(atZone.toLocalDate(), LocalTime.of(timePickerState.hour, timePickerState.minute))
                // Hour and minute are placed in the given zone. For example, a 1970-01-01 date at
                // 09:30 in a UTC+1 zone becomes 08:30 UTC.
                val zonedDateTime = localDateTime.atZone(this.folderDialogColor as ZoneId)
                // A time at or before now is dropped without calling onScheduled.
                if (zonedDateTime.toInstant().isAfter(Instant.now())) {
                    // The string passed on is the UTC wall time, formatted with the supplied
                    // formatter.
                    val utcDateTime = zonedDateTime.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
                    (this.folderDialogEmoji as Function1<in String, Unit>).invoke(utcDateTime.format(this.showFolderDialog as DateTimeFormatter))
                }
            }

            3 -> {
                // Starts recording a video note into the cache directory.
                val context = this.folder as Context
                // With no VideoCapture nothing starts, and neither callback is called.
                val capture = (this.editingFolderId as MutableState<*>).value as VideoCapture<*>?
                val onRecording = `TimePickerKt$ClockText$1$1`(this.folderDialogName as MutableState<*>, this.folderDialogColor as MutableState<*>, 2)
                val recordListener = `NavController$navigate$5`(this.showFolderDialog as AtomicBoolean, this.folder as Context, this.folderDialogEmoji as MutableState<*>, this.folderDialogColor as MutableState<*>, 10)
                if (capture != null) {
                    // The current millis in the name keep separate notes from overwriting each
                    // other.
                    val file = File(context.getCacheDir(), "videonote_" + System.currentTimeMillis() + ".mp4")
                    val buildUpon = BinaryBitmap(file).matrix as AutoValue_FileOutputOptions_FileOutputOptionsInternal.Builder
                    // Every missing property is collected so one message names them all, e.g. "
                    // fileSizeLimit file".
                    var missing = if (buildUpon.fileSizeLimit == null) " fileSizeLimit" else ""
                    if (buildUpon.durationLimitMillis == null) {
                        missing = missing + " durationLimitMillis"
                    }
                    if (buildUpon.file == null) {
                        missing = missing + " file"
                    }
                    if (missing.isNotEmpty()) {
                        throw IllegalStateException("Missing required properties:" + missing)
                    }
                    val internal = AutoValue_FileOutputOptions_FileOutputOptionsInternal(buildUpon.fileSizeLimit!!, buildUpon.durationLimitMillis!!, buildUpon.file!!)
                    val fileOutputOptions = FileOutputOptions(internal)
                    // Audio is requested only when RECORD_AUDIO is granted; otherwise the note is
                    // recorded silent.
                    val audioPermission = Gifs.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0
                    val output = capture.getOutput()
                    val recorderObj = output as Recorder
                    val applicationContext = Updater.getApplicationContext(context)
                    var withAudio = false
                    if (audioPermission) {
                        // The permission is checked again on the application context. A denial
                        // there throws SecurityException.
                        if (_Lifecycles.checkSelfPermission(applicationContext, "android.permission.RECORD_AUDIO") == -1) {
                            throw SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.")
                        }
                        // Enabling audio also requires a media spec with a non-zero channel count.
                        _Lifecycles.checkState("The Recorder this recording is associated to doesn't support audio.",
                            (Recorder.getObservableData(recorderObj.mMediaSpec) as AutoValue_MediaSpec).audioSpec.channelCount != 0)
                        withAudio = true
                    }
                    val mainExecutor = ContextCompat.getMainExecutor(context)
                    val listener = `Recorder$$ExternalSyntheticLambda5`(context, 5, recordListener)
                    _Lifecycles.checkNotNull(mainExecutor, "Listener Executor can't be null.")
                    var recordingId = 0L
                    var error: IOException? = null
                    var errorCode = 0
                    var recordingRecord: AutoValue_Recorder_RecordingRecord? = null
                    // The id is allocated and the state is read under one lock, so two starts
                    // cannot share an id or both become pending.
                    synchronized(recorderObj.mLock) {
                        // The id grows by one on every attempt, including ones that fail.
                        recordingId = recorderObj.mLastGeneratedRecordingId + 1L
                        recorderObj.mLastGeneratedRecordingId = recordingId
                        when (recorderObj.mState.ordinal) {
                            // In this group a new record becomes pending. IDLING must additionally
                            // hold no active or pending record.
                            0, 3, 6, 7, 8 -> {
                                if (recorderObj.mState == Recorder.State.IDLING) {
                                    _Lifecycles.checkState("Expected recorder to be idle but a recording is either pending or in progress.",
                                        recorderObj.mActiveRecordingRecord == null && recorderObj.mPendingRecordingRecord == null)
                                }
                                try {
                                    val recordingRecord2 = AutoValue_Recorder_RecordingRecord(fileOutputOptions, mainExecutor, listener, withAudio, false, recordingId)
                                    recordingRecord2.initializeRecording(applicationContext)
                                    // The pending record is stored before the state moves to
                                    // PENDING_RECORDING.
                                    recorderObj.mPendingRecordingRecord = recordingRecord2
                                    val currentState = recorderObj.mState
                                    // Only IDLING and ERROR schedule work on the sequential
                                    // executor. Other states in the group just become pending.
                                    if (currentState == Recorder.State.IDLING) {
                                        recorderObj.setState(Recorder.State.PENDING_RECORDING)
                                        recorderObj.mSequentialExecutor.execute(`Recorder$$ExternalSyntheticLambda1`(recorderObj, 0))
                                    } else if (currentState == Recorder.State.ERROR) {
                                        recorderObj.setState(Recorder.State.PENDING_RECORDING)
                                        recorderObj.mSequentialExecutor.execute(`Recorder$$ExternalSyntheticLambda1`(recorderObj, 1))
                                    } else {
                                        recorderObj.setState(Recorder.State.PENDING_RECORDING)
                                    }
                                } catch (e: IOException) {
                                    error = e
                                    errorCode = 5
                                }
                            }
                            // An existing record is only noted here; the exception is raised after
                            // the lock is released.
                            1, 2 -> {
                                recordingRecord = recorderObj.mPendingRecordingRecord!!
                            }
                            4, 5 -> {
                                recordingRecord = recorderObj.mActiveRecordingRecord
                            }
                        }
                    }
                    if (recordingRecord != null) {
                        throw IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.")
                    }
                    // On error the record is finalized with errorCode. The Recording returned
                    // differs only in its last argument.
                    val recording = if (errorCode != 0) {
                        WorkManager.e("Recorder", "Recording was started when the Recorder had encountered error " + error)
                        recorderObj.finalizePendingRecording(AutoValue_Recorder_RecordingRecord(fileOutputOptions, mainExecutor, listener, withAudio, false, recordingId), errorCode)
                        Recording(recorderObj, recordingId, fileOutputOptions, true)
                    } else {
                        Recording(recorderObj, recordingId, fileOutputOptions, false)
                    }
                    // onRecording receives the Recording whether or not the start failed.
                    onRecording.invoke(recording)
                }
            }

            else -> {
                // This branch runs for any classId other than 0 to 3. The title is passed
                // untrimmed. Blank description or password becomes null, and a non-numeric
                // participant count becomes null.
                val title = (this.editingFolderId as MutableState<String>).value
                val description = (this.folderDialogName as MutableState<String>).value.trim().takeIf { !it.isBlank() }
                val password = (this.folderDialogColor as MutableState<String>).value.trim().takeIf { !it.isBlank() }
                val maxParticipants = (this.folderDialogEmoji as MutableState<String>).value.toIntOrNull()
                val enabled = (this.showFolderDialog as MutableState<Boolean>).value
                val request = CreateCallLinkRequest("personal", title, description, password, maxParticipants, enabled)
                (this.folder as Function1<CreateCallLinkRequest, Unit>).invoke(request)
            }
        }
    }
}
