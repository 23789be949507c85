/*
 * Writes a fixed value into one shared state chosen by classId, acting as a set of close, open and
 * toggle handlers; the last two branches instead choose an API environment. The type written
 * differs by branch: most write a Boolean, 3, 4, 20 and 21 write null, and 26 and above write a
 * String. A state must therefore be paired only with classIds that match the type it holds.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient

class VaultScreen3_1(
    private val showAddDialog: MutableState<Any?>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> showAddDialog.value = false
            1 -> showAddDialog.value = false
            2 -> showAddDialog.value = false
            3 -> showAddDialog.value = null
            4 -> showAddDialog.value = null
            5 -> showAddDialog.value = false
            6 -> showAddDialog.value = false
            7 -> showAddDialog.value = true
            8 -> showAddDialog.value = true
            9 -> showAddDialog.value = true
            10 -> showAddDialog.value = true
            11 -> showAddDialog.value = false
            12 -> showAddDialog.value = false
            // Toggles cast the current value to Boolean, so they throw if the state holds null or
            // a string; true becomes false and false becomes true.
            13 -> showAddDialog.value = !(showAddDialog.value as Boolean)
            14 -> showAddDialog.value = true
            15 -> showAddDialog.value = false
            16 -> showAddDialog.value = !(showAddDialog.value as Boolean)
            17 -> showAddDialog.value = !(showAddDialog.value as Boolean)
            18 -> showAddDialog.value = true
            19 -> showAddDialog.value = false
            20 -> showAddDialog.value = null
            21 -> showAddDialog.value = null
            22 -> showAddDialog.value = false
            23 -> showAddDialog.value = false
            24 -> showAddDialog.value = false
            25 -> showAddDialog.value = false
            // Switch the API environment only when the selection changes.
            26 -> if (showAddDialog.value as String? != "dev") {
                showAddDialog.value = "dev"
                // If the state already reads dev, the client is left alone even if its environment
                // was changed elsewhere.
                ApiClient.setEnvironment("dev")
            }
            else -> if (showAddDialog.value as String? != "prod") {
                // classId 27 and above, and negative values, choose prod; the String? cast throws
                // if the state currently holds a Boolean.
                showAddDialog.value = "prod"
                ApiClient.setEnvironment("prod")
            }
        }
    }
}
