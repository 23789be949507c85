package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import com.lanlaro.app.ui.navigation.AccountSwitcherTrigger

internal suspend fun observeAccountSwitcherRequests(
  showAccountSwitcher: MutableState<Boolean>,
) {
  // Each request only opens the switcher; closing it is handled elsewhere.
  AccountSwitcherTrigger.requested.collect {
    showAccountSwitcher.value = true
  }
}
