package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda2 : (() -> Unit) { override fun invoke() {} }
