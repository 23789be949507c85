package com.lanlaro.app.ui.screens

// Lambda that does nothing.
val NoOp: () -> Unit = {}
