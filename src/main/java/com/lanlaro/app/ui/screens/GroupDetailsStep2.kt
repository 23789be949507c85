/*
 * A function object taking a String whose invoke ignores it and does nothing.
 */
package com.lanlaro.app.ui.screens

object GroupDetailsStep2 : (String) -> Unit { override fun invoke(p1: String) {
    }
    }
