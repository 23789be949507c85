/*
 * Collects account-switcher requests and hands each one to a collector that holds the switcher
 * visibility state, which is cast unchecked to fit that collector.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import com.lanlaro.app.PremiumEventCollector
import com.lanlaro.app.ui.navigation.AccountSwitcherTrigger

@Suppress("UNCHECKED_CAST")
internal suspend fun observeAccountSwitcherRequests(
  showAccountSwitcher: MutableState<Boolean>,
) {
  AccountSwitcherTrigger.requested.collect(PremiumEventCollector(showAccountSwitcher as MutableState<Any?>, 2))
}
