package com.lanlaro.app.ui.screens

/** The states of a 1:1 voice call. */
enum class CallState {
    CALLING,
    RINGING,
    CONNECTED,
    RECONNECTING,
    ENDED
}
