/*
 * Handles viewer navigation by changing shared Compose state. classId 0 steps to the next status
 * or closes the viewer after the last one. Other ids open your own statuses at index 0, or only
 * set viewingMine when the list is empty.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class StatusViewerNext(
    private val statuses: List<Any?>,
    private val viewerIndex: MutableIntState,
    private val viewerUser: MutableState<Any?>,
    private val viewingMine: MutableState<Boolean>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // With 3 statuses, indexes 0 and 1 advance; at index 2 the viewer closes. An empty
                // list gives -1 here, which also closes it.
                if (viewerIndex.intValue < statuses.size - 1) {
                    viewerIndex.intValue++
                } else {
                    viewerUser.value = null
                    viewingMine.value = false
                }
            }

            else -> {
                if (statuses.isNotEmpty()) {
                    viewerIndex.intValue = 0
                    viewerUser.value = true
                } else {
                    viewingMine.value = true
                }
            }
        }
    }
}
