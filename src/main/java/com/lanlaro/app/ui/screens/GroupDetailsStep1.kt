/*
 * A function object taking a Boolean whose invoke ignores it and does nothing.
 */
package com.lanlaro.app.ui.screens

object GroupDetailsStep1 : (Boolean) -> Unit { override fun invoke(p1: Boolean) {
    } }
