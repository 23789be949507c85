/*
 * Turns a classId into one no-argument navigation action: most ids push a named route, ids 9,
 * 15–17 and 20–28 pop the back stack, and any unmatched id opens the QR scanner.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController
import com.lanlaro.app.ui.navigation.AccountSwitcherTrigger

class SocialRoutesNavAction(
    private val navController: NavController,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> navController.navigate("discover")
            1 -> navController.navigate("privacy_settings")
            2 -> navController.navigate("encryption")
            3 -> navController.navigate("notification_settings")
            4 -> navController.navigate("data_storage")
            5 -> navController.navigate("devices")
            6 -> navController.navigate("help")
            7 -> navController.navigate("about")
            8 -> navController.navigate("premium")
            // Returns to the previous destination; popBackStack leaves the stack unchanged and
            // returns false when nothing can be popped.
            9 -> navController.popBackStack()
            10 -> navController.navigate("profile_edit")
            11 -> navController.navigate("appearance")
            12 -> navController.navigate("account_security")
            13 -> {
                // Sets the shared AccountSwitcherTrigger flag and then pops back; nothing here
                // sets the flag to false again.
                AccountSwitcherTrigger.requested.value = true
                navController.popBackStack()
            }
            14 -> navController.navigate("password_security")
            15 -> navController.popBackStack()
            16 -> navController.popBackStack()
            17 -> navController.popBackStack()
            // Pushes login with popUpTo(0) inclusive, which removes earlier back-stack entries
            // ahead of it.
            18 -> navController.navigate("login") { popUpTo(0) { inclusive = true } }
            // Goes to the same destination as id 2.
            19 -> navController.navigate("encryption")
            20 -> navController.popBackStack()
            21 -> navController.popBackStack()
            22 -> navController.popBackStack()
            23 -> navController.popBackStack()
            24 -> navController.popBackStack()
            25 -> navController.popBackStack()
            26 -> navController.popBackStack()
            27 -> navController.popBackStack()
            28 -> navController.popBackStack()
            else -> navController.navigate("qr_scanner")
        }
    }
}
