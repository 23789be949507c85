/*
 * Joins a group call room for a chat and keeps the screen in step with it. A LaunchedEffect joins
 * the room, checks that a room token comes back, and then polls the room with two-second pauses
 * until it reports ended. The poller, the error path, the End button, back and disposal can each
 * set ended and callState. A second effect reacts to ended by leaving the room and closing the
 * screen a second later. The atomic flags callbackAlive and left stop late writes after disposal
 * and let the leave request go out at most once.
 */
package com.lanlaro.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CreateCallRoomRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A group voice or video call of chat [chatId] (or the room of a call link): joins the chat's room
 * (`calls/room`), takes its SFU token (`calls/room/{id}/token`), watches the room until it ends and
 * leaves it (`calls/room/{id}/leave`) on End or when the screen goes.
 */
@Composable
fun GroupCallScreen(
    chatId: String,
    name: String,
    avatar: String?,
    type: String,
    onBack: () -> Unit,
) {
    // Stays CALLING until the token check passes. The status text maps CONNECTED and ENDED and
    // treats anything else as calling.
    val callState = remember { mutableStateOf(VideoCallState.CALLING) }
    val ended = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val roomId = remember { mutableStateOf<String?>(null) }
    // GroupCallDisposable.dispose sets this to false. The poll loop and the error handler check it
    // so that they stop touching state afterwards.
    val callbackAlive = remember { AtomicBoolean(true) }
    val left = remember { AtomicBoolean(false) }

    fun leave() {
        // Without a room id the join never got that far, so there is nothing to leave.
        val id = roomId.value ?: return
        // Ending, disposal and back can each reach leave, and compareAndSet lets only the first
        // call send the request.
        if (left.compareAndSet(false, true)) {
            // Launched on the application scope with NonCancellable, so the request still runs
            // after this screen's scopes are gone. Its failures are ignored.
            MarsApplication.appScope.launch(NonCancellable) {
                try { ApiClient.chatApi.leaveCallRoom(id) } catch (_: Exception) {}
            }
        }
    }

    LaunchedEffect(chatId) {
        try {
            val room = withContext(Dispatchers.IO) { ApiClient.chatApi.createCallRoom(CreateCallRoomRequest(chatId, type)) }
            // A failed HTTP status, a missing body, ok set to false or a null roomId all end in
            // the same error.
            val id = room.body()?.takeIf { room.isSuccessful && it.ok }?.data?.roomId
                ?: throw IllegalStateException("Failed to join the call")
            // Stored before the token request, so leave can still reach the room if that step
            // fails.
            roomId.value = id
            val token = withContext(Dispatchers.IO) { ApiClient.chatApi.getRoomToken(id) }
            // The token is only checked for presence here; a missing or empty token counts as a
            // failed join.
            if (token.body()?.takeIf { token.isSuccessful && it.ok }?.data?.token.isNullOrEmpty()) {
                throw IllegalStateException("Failed to join the call")
            }
            callState.value = VideoCallState.CONNECTED
            // The room ends when its last member leaves; the others see it go.
            while (callbackAlive.get() && !ended.value) {
                // The pause comes before each check, so an ended room is noticed up to about two
                // seconds late, plus the time of the request.
                delay(2000)
                val info = withContext(Dispatchers.IO) { ApiClient.chatApi.getRoomInfo(id) }
                // Only an explicit ended status stops the loop here. A response without a body
                // keeps the loop polling, while a thrown exception goes to the catch.
                if (info.body()?.data?.status == "ended") { markEnded(ended); callState.value = VideoCallState.ENDED }
            }
        } catch (e: Exception) {
            // Once callbackAlive is cleared, the error is neither shown nor written to state.
            if (!callbackAlive.get()) return@LaunchedEffect
            errorMessage.value = e.message
            markEnded(ended)
            callState.value = VideoCallState.ENDED
        }
    }
    // Keyed on ended, so it runs again whenever any path sets ended. The one-second delay lets the
    // ENDED text show before onBack.
    LaunchedEffect(ended.value) {
        if (ended.value) {
            leave()
            delay(1000)
            onBack()
        }
    }
    // Keyed on Unit, so it runs once per entry into composition. The leave call in onDispose
    // covers leaving the screen without End, and left stops a second request.
    DisposableEffect(Unit) {
        val effect = GroupCallEffect(callbackAlive, errorMessage, ended, callState).invoke(this)
        onDispose { leave(); effect.dispose() }
    }
    // The first back press ends the call and lets the ended effect close the screen; a press after
    // that closes it at once.
    BackHandler { if (ended.value) onBack() else { markEnded(ended); callState.value = VideoCallState.ENDED } }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(if (type == "video") R.string.call_links_default_video else R.string.call_links_default_voice),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(8.dp))
        Text(text = name, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(
            text = when (callState.value) {
                VideoCallState.CONNECTED -> stringResource(R.string.group_call_joined)
                VideoCallState.ENDED -> stringResource(R.string.video_call_ended)
                else -> stringResource(R.string.video_call_calling)
            }
        )
        errorMessage.value?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        Spacer(Modifier.height(48.dp))
        // End is hidden once the call has ended, so it cannot be pressed twice.
        if (callState.value != VideoCallState.ENDED) {
            Button(
                onClick = { markEnded(ended); callState.value = VideoCallState.ENDED },
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
            ) { Text(stringResource(R.string.voice_call_end)) }
        }
    }
}

/** Disposal of a group call: callbacks stop, and a call still running counts as ended. */
internal class GroupCallDisposable(
    private val callbackAlive: AtomicBoolean,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>,
    private val callState: MutableState<VideoCallState>,
) : DisposableEffectResult {
    override fun dispose() {
        // Cleared first, so the running poll loop and error path stop writing state.
        callbackAlive.set(false)
        // Only a call that is still running is marked ended here; a call that has already ended is
        // left as it is.
        if (!endedState.value) {
            markEnded(endedState)
            callState.value = VideoCallState.ENDED
        }
    }
}
