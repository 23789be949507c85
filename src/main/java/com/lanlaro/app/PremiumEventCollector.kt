/*
 * Flow collector whose classId picks what each emission does to one shared state. 0 stores the
 * upgrade event, 1 increments the stored Int and ignores the emitted value, and any other id
 * handles Booleans.
 */
package com.lanlaro.app

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.PremiumUpgradeEvent
import com.lanlaro.app.ui.navigation.AccountSwitcherTrigger

class PremiumEventCollector(
    private val premiumEvent: MutableState<Any?>,
    private val classId: Int
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(it: Any?) {
        when (classId) {
            0 -> premiumEvent.value = it as PremiumUpgradeEvent
            1 -> {

                premiumEvent.value = (premiumEvent.value as Int) + 1
            }
            else -> {

                // Only a true emission sets the state and resets AccountSwitcherTrigger.requested;
                // false changes nothing.
                if (it as Boolean) {
                    premiumEvent.value = true
                    AccountSwitcherTrigger.requested.value = false
                }
            }
        }
    }
}
