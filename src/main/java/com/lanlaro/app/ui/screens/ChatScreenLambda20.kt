package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda20 : (() -> Unit) { override fun invoke() {} }
