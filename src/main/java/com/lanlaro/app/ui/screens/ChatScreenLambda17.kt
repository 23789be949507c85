package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda17 : (() -> Unit) { override fun invoke() {} }
