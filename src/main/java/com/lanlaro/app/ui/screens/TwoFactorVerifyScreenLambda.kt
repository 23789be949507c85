package com.lanlaro.app.ui.screens

/**
 * No-op callback used by the two-factor verification screen.
 */
object TwoFactorVerifyScreenLambda : () -> Unit {
    /**
     * Does nothing and returns Unit. One shared object serves every caller.
     */
    override fun invoke() = Unit
}
