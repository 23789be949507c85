/*
 * Callback for path, origName and nullable mimeType; does nothing.
 */
package com.lanlaro.app.ui.screens

object ChatListScreen24 : (String, String, String?) -> Unit {
    override fun invoke(path: String, origName: String, mimeType: String?) {}
}
