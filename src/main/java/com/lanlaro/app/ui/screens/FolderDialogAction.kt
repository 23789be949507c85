/*
 * Bundles several no-argument actions into one Function0 whose untyped fields are cast per branch,
 * with classId choosing the branch. Kind 0 copies a ChatFolder into the dialog's states and opens
 * the dialog for editing. Kind 2, built by the secondary constructor, joins a picked date with the
 * time picker's hour and minute and passes a future time to a callback as UTC text. Any other kind
 * builds a CreateCallLinkRequest from form states. Each field must hold the type its branch casts
 * to, or invoke throws ClassCastException.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.CreateCallLinkRequest
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

// Several actions share this class; classId picks which one runs. (Its kinds 1 and 3, the
// saveable holder's update and the video note's recording start, stand in MergedScreenAction.kt.)
@OptIn(ExperimentalMaterial3Api::class)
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
     * Kind 2 reuses the primary fields by position, so the field names don't match what they hold
     * here. The inline notes give the mapping that the invoke branch relies on.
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

    override fun invoke() {
        when (this.classId) {
            // A null emoji becomes "" so the emoji field shows empty. The save action later turns
            // a blank emoji back into null.
            0 -> {
                (this.editingFolderId as MutableState<Any?>).value = (this.folder as ChatFolder).id
                (this.folderDialogName as MutableState<Any?>).value = (this.folder as ChatFolder).name
                (this.folderDialogColor as MutableState<Any?>).value = (this.folder as ChatFolder).color
                (this.folderDialogEmoji as MutableState<Any?>).value = (this.folder as ChatFolder).emoji ?: ""
                (this.showFolderDialog as MutableState<Boolean>).value = true
            }

            // The time picker is closed first, so it closes even when the chosen moment turns out
            // to be in the past.
            2 -> {
                (this.editingFolderId as MutableState<Boolean>).value = false
                // A date must already be selected; a null value throws here.
                val selectedMillis = (this.folderDialogName as MutableState<Long?>).value!!
                // The millis are read in UTC to take their calendar day regardless of the device
                // zone, and only the date part is kept.
                val zoneId = ZoneId.of("UTC")
                val atZone = Instant.ofEpochMilli(selectedMillis).atZone(zoneId)
                val timePickerState = this.folder as TimePickerState
                val localDateTime = LocalDateTime.of(atZone.toLocalDate(), LocalTime.of(timePickerState.hour, timePickerState.minute))
                // The hour and minute count as wall-clock time in the given zone. For example,
                // 14:30 in a zone at UTC+2 becomes 12:30 UTC on that day, formatted by the given
                // formatter.
                val zonedDateTime = localDateTime.atZone(this.folderDialogColor as ZoneId)
                // A moment that is not after now is dropped without calling the callback.
                if (zonedDateTime.toInstant().isAfter(Instant.now())) {
                    val utcDateTime = zonedDateTime.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
                    (this.folderDialogEmoji as Function1<in String, Unit>).invoke(utcDateTime.format(this.showFolderDialog as DateTimeFormatter))
                }
            }

            else -> {
                // This branch runs for any classId other than 0 and 2. The title is passed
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
