/*
 * Adapts a two-argument approval callback into a one-argument function by fixing focusLink's id.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.CallLink

@Suppress("FunctionName")
internal class ApproveRequestHandler(
	private val onApproveRequest: (String, String) -> Unit,
	private val focusLink: CallLink,
) : Function1<String, Unit> {
	override fun invoke(requestId: String) {
		// The link id goes first and the caller's request id second.
		onApproveRequest(focusLink.id, requestId)
	}
}
