package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda11 : (() -> Unit) { override fun invoke() {} }
