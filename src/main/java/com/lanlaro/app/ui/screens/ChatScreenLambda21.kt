package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda21 : (() -> Unit) { override fun invoke() {} }
