/*
 * Int callback that ignores its argument, shared through INSTANCE.
 */
package com.lanlaro.app.ui.navigation

class LanlaRoNavGraph2 : Function1<Int, Unit> {
    // No-op callback.
    override fun invoke(p1: Int) {
    }

    companion object {
        val INSTANCE = LanlaRoNavGraph2()
    }
}
