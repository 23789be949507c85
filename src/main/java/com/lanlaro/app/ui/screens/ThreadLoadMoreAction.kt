/*
 * Runs the optional load-more callback, tolerating null only for certain classId values.
 */
package com.lanlaro.app.ui.screens

class ThreadLoadMoreAction(private val classId: Int, private val onThreadLoadMore: Function0<Unit>?) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            // Ids 0, 1 and 3 to 11 skip null, while 2 and all others throw.
            0, 1, in 3..11 -> this.onThreadLoadMore?.invoke()
            else -> this.onThreadLoadMore!!.invoke()
        }
    }
}
