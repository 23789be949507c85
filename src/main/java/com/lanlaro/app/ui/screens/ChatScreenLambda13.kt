package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda13 : ((String) -> Unit) { override fun invoke(v: String) {} }
