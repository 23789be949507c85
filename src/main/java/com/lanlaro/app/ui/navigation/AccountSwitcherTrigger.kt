package com.lanlaro.app.ui.navigation

import kotlinx.coroutines.flow.MutableStateFlow

/** A request from anywhere in the app to show the account switcher; the navigation observes it. */
object AccountSwitcherTrigger {
    val requested = MutableStateFlow(false)
}
