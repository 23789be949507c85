/*
 * Reports a status as viewed only when it is not the user's own.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.UserStatus

fun markViewed(status: UserStatus, isMine: Boolean, onViewed: (String) -> Unit) {
    if (!isMine) onViewed(status.id)
}
