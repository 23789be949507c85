package com.lanlaro.app.ui.screens

// No-op callback object.
object ChatScreenLambda19 : ((Int) -> Unit) { override fun invoke(v: Int) {} }
