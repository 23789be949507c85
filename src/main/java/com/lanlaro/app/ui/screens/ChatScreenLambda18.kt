package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda18 : (() -> Unit) { override fun invoke() {} }
