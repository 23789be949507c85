/*
 * A shared Int callback that discards the received value and does nothing.
 */
package com.lanlaro.app.ui.screens

internal object UserProfileScreenNoOpIntChange : (Int) -> Unit {
            override fun invoke(p1: Int) { }
        }
