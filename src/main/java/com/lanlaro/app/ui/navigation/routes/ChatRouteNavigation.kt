/*
 * Navigates to a chat route with the message id as a query argument, for example
 * chat/42?messageId=7, and classId never changes the outcome.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController

class ChatRouteNavigation(
    private val navController: NavController,
    private val classId: Int,
) : (String, String) -> Unit {
    override fun invoke(chatId: String, messageId: String) {
        when (classId) {
            else -> navController.navigate("chat/$chatId?messageId=$messageId")
        }
    }
}
