package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController

/**
 * Implementing () -> Unit lets an instance be passed directly wherever a click callback is
 * expected.
 */
class SimpleNavigationAction(private val navController: NavController, private val action: Int) : () -> Unit {
    override fun invoke() {
        // Actions 1-4 open a fixed route; every other action pops the back stack.
        when (action) {
            1 -> navController.navigate("discover")
            2 -> navController.navigate("qr_scanner")
            3 -> navController.navigate("new_group")
            4 -> navController.navigate("new_channel")
            else -> navController.popBackStack()
        }
    }
}
