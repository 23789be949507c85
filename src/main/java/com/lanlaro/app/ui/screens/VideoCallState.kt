package com.lanlaro.app.ui.screens

/** The states of a 1:1 call as the video call screen shows them. */
enum class VideoCallState {
    CALLING,
    RINGING,
    CONNECTED,
    RECONNECTING,
    ENDED
}
