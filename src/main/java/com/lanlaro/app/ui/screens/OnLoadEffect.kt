/*
 * Suspend lambda taking a CoroutineScope that calls onLoad and ignores the scope.
 */
package com.lanlaro.app.ui.screens

import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
internal class OnLoadEffect(
	private val onLoad: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		onLoad()
	}
}
