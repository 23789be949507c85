package com.lanlaro.app.ui.screens

import com.lanlaro.app.ui.components.AttachOption

/**
 * No-op handler for attach options.
 */
private val AttachOptionIgnorer: (AttachOption) -> Unit = { _ -> }
