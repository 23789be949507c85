package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda16 : (() -> Unit) { override fun invoke() {} }
