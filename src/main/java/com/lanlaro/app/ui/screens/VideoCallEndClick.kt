/*
 * Handles clicks on the end-call button. Once the call is marked ended it only navigates back.
 * Otherwise it passes the shared call state to the video or voice end action with reason "hangup".
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 结束通话按钮点击：已结束时直接 onBack，否则以 "hangup" 调用 endVideoCallAction / endVoiceCallAction。
 */
private class VideoCallEndClick(
    private val onBack: () -> Unit,
    private val callId: MutableState<String?>,
    private val ended: MutableState<Boolean>,
    private val endPosted: AtomicBoolean,
    private val callState: MutableState<VideoCallState>,
    private val isVideoCall: Boolean
) : () -> Unit {
    override fun invoke() {
        // isVideoCall is fixed per instance and picks which end action runs.
        if (isVideoCall) {
            if (ended.value ?: false) onBack()
            else endVideoCallAction(endPosted, ended, callState, callId, "hangup")
        } else {
            if (ended.value ?: false) onBack()
            else endVoiceCallAction(endPosted, ended, callState, callId, "hangup")
        }
    }
}
