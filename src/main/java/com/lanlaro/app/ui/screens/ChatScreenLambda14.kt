package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda14 : ((String) -> Unit) { override fun invoke(v: String) {} }
