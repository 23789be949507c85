/*
 * A function object that takes a String and does nothing with it.
 */
package com.lanlaro.app.ui.screens

private object AppearanceScreen7 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
