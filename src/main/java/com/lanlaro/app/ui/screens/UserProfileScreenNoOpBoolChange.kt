/*
 * A shared Boolean callback that discards the value it receives and does nothing.
 */
package com.lanlaro.app.ui.screens

internal object UserProfileScreenNoOpBoolChange : (Boolean) -> Unit {
                override fun invoke(p1: Boolean) { }
            }
