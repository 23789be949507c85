/*
 * Equality of two instances comes from the data class, so two instances holding equal users
 * compare equal.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.User

/** Recomposes [QrCodeCard] for [user]. */
internal data class QrCodeCardLambda(
    private val user: User?
) {
    @Composable
    operator fun invoke() {
        QrCodeCard(user)
    }
}
