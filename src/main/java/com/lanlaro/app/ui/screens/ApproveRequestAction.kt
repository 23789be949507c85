/*
 * Wraps an approval callback as a no-argument function that passes the stored request's id.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.CallLinkJoinRequest

@Suppress("FunctionName")
internal class ApproveRequestAction(
	private val onApprove: (String) -> Unit,
	private val req: CallLinkJoinRequest,
) : Function0<Unit> {
	override fun invoke() {
		onApprove(req.id)
	}
}
