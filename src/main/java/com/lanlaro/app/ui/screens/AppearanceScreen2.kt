/*
 * A function object that takes an Int and does nothing with it.
 */
package com.lanlaro.app.ui.screens

private object AppearanceScreen2 : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
