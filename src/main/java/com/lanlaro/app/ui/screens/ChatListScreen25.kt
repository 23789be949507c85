/*
 * Callback for title, artist, duration and nullable path; does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen25 : (String, String, String, String?) -> Unit {
    override fun invoke(title: String, artist: String, duration: String, path: String?) {}
}
