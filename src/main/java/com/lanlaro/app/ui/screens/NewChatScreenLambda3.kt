/*
 * A shared no-argument callback whose invoke does nothing at all.
 */
package com.lanlaro.app.ui.screens

import kotlin.Unit
import kotlin.jvm.functions.Function0

private object NewChatScreenLambda3 : Function0<Unit> {
    override fun invoke() {}
}
