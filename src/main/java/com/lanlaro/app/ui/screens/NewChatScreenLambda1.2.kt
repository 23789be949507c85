package com.lanlaro.app.ui.screens

import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * No-op string handler; the argument is ignored.
 */
private object NewChatScreenLambda1 : Function1<String, Unit> {
    override fun invoke(it: String) {}
}
