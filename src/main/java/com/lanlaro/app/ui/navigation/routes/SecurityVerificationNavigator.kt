/*
 * Navigates to the security verification route for the captured chat id when invoked, so chat id
 * abc gives security_verification/abc. Both selector branches build the same route, so the
 * selector does not change the destination.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController

class SecurityVerificationNavigator private constructor(
    private val classId: Int,
    private val navController: NavController,
    private val chatId: String
) : () -> Unit {
    constructor(controller: NavController, chatId: String, classId: Int) : this(classId, controller, chatId)

    override fun invoke() {
        val chatId = this.chatId
        val navController = this.navController
        when (classId) {
            0 -> {
                navController.navigate("security_verification/$chatId")
            }
            else -> {
                navController.navigate("security_verification/$chatId")
            }
        }
    }
}
