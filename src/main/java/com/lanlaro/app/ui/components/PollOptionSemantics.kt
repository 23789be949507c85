/*
 * Builds accessibility semantics, as a SemanticsPropertyReceiver block, for either a poll option
 * or a text selection handle depending on kind. The file-level suppression lets it reach Compose's
 * internal selection types. Only the poll option constructor is public. The handle constructor
 * reuses isSelected as the start-handle flag and allowsMultiple as the left-anchor flag, and it
 * stores the offset provider in selectionDesc.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanlaro.app.ui.components

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription

/** Semantics for a poll option ([kind] 0) or a selection handle ([kind] 1). */
class PollOptionSemantics private constructor(
    val kind: Int,
    val selectionDesc: Any?,
    val isSelected: Boolean,
    val allowsMultiple: Boolean,
) : Function1<SemanticsPropertyReceiver, Unit> {

    private constructor(offsetProvider: OffsetProvider, isStartHandle: Boolean, isLeftAnchor: Boolean) :
        this(1, offsetProvider, isStartHandle, isLeftAnchor)

    constructor(stateDescription: String, isSelected: Boolean, allowsMultiple: Boolean) :
        this(0, stateDescription, isSelected, allowsMultiple)

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> {
                receiver.selected = isSelected
                receiver.stateDescription = selectionDesc as String
                // Multiple choice polls get the checkbox role and single choice polls the radio
                // button role, so screen readers announce the matching control.
                receiver.role = if (allowsMultiple) Role.Checkbox else Role.RadioButton
            }
            else -> {
                // Reads the offset at the moment the semantics run; an unspecified offset marks
                // the handle as not visible.
                val offset = (selectionDesc as OffsetProvider).provide()
                val handleInfo = SelectionHandleInfo(
                    if (isSelected) Handle.SelectionStart else Handle.SelectionEnd,
                    offset,
                    if (allowsMultiple) SelectionHandleAnchor.Left else SelectionHandleAnchor.Right,
                    offset.isSpecified,
                )
                receiver[SelectionHandleInfoKey] = handleInfo
            }
        }
    }
}
