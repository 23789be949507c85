package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.Sticker

// No-op callback object.
object ChatScreenLambda22 : ((Sticker) -> Unit) { override fun invoke(v: Sticker) {} }
