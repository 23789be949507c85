package com.lanlaro.app

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.PremiumUpgradeEvents

/** Stores every premium upgrade event into [premiumEvent]; never returns. */
suspend fun collectPremiumEvents(premiumEvent: MutableState<Any?>): Nothing = PremiumUpgradeEvents.events.collect(PremiumEventCollector(premiumEvent, 0))
