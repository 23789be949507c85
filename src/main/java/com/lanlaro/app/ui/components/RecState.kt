package com.lanlaro.app.ui.components

/** Stages of recording a video note. */
enum class RecState { IDLE, RECORDING, STOPPING }
