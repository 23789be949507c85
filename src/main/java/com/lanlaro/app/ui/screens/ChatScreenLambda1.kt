package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda1 : (() -> Unit) { override fun invoke() {} }
