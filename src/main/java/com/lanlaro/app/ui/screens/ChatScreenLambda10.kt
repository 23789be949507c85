package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda10 : (() -> Unit) { override fun invoke() {} }
