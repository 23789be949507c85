/*
 * Packs several click handlers into one no-argument callback: each constructor places its
 * arguments in the five shared slots and fixes kind, and invoke casts the slots back by kind.
 * Kinds 0, 1 and 3 come from the typed constructors. Kind 2 and the pager step come from the
 * generic constructor, whose caller must pass matching slot types or the casts fail.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.data.model.PollOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click actions for poll cards and related screens.
 *
 * [kind] selects the action that runs on [invoke].
 */
class PollCardVoteAction private constructor(
    val kind: Int,
    val poll: Any?,
    val isSelected: Boolean,
    val option: Any?,
    val onVote: Any?,
) : Function0<Unit> {

    constructor(poll: Poll, isSelected: Boolean, option: PollOption, onVote: Function2<*, *, *>) :
        this(0, poll, isSelected, option, onVote)

    constructor(isSelected: Boolean, feedback: HapticFeedback, onReact: Function2<*, *, *>?, message: Message) :
        this(1, feedback, isSelected, message, onReact)

    /**
     * Puts action into poll, first into option and second into onVote. For kind 2, first must be a
     * String? and second a MutableState<Boolean>; for kinds above 3, first must be a
     * CoroutineScope and second a PagerState.
     */
    constructor(isSelected: Boolean, action: Function<*>, first: Any?, second: Any?, kind: Int) :
        this(kind, action, isSelected, first, second)

    constructor(
        isSelected: Boolean,
        onDismiss: Function2<*, *, *>,
        hiddenState: MutableState<Boolean>,
        shownState: MutableState<Boolean>,
    ) : this(3, hiddenState, isSelected, shownState, onDismiss)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Vote: toggles the option for multiple choice polls, replaces the vote otherwise
            0 -> {
                val currentPoll = poll as Poll
                val votedOption = option as PollOption
                val vote = onVote as (Any?, Any?) -> Any?
                if (!currentPoll.isClosed) {
                    if (currentPoll.allowsMultiple) {
                        val newVotes = if (isSelected) {
                            currentPoll.myVotes - votedOption.index
                        } else {
                            currentPoll.myVotes + votedOption.index
                        }
                        vote(currentPoll.pollId, newVotes)
                    } else {
                        // A single choice poll always sends a one-element list, even when the
                        // option is already selected.
                        vote(currentPoll.pollId, listOf(votedOption.index))
                    }
                }
            }
            // Heart reaction on a message that has none yet
            1 -> if (!isSelected) {
                (poll as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                (onVote as ((Any?, Any?) -> Any?)?)?.invoke((option as Message).id, "heart")
            }
            2 -> if (isSelected) {
                (poll as (Any?) -> Any?).invoke(option as String?)
                (onVote as MutableState<Boolean>).value = false
            }
            // The hidden state is cleared first in every case. A selected tap then calls onDismiss
            // with false and null, and an unselected tap raises the shown state.
            3 -> {
                (poll as MutableState<Boolean>).value = false
                if (isSelected) {
                    (onVote as (Any?, Any?) -> Any?).invoke(false, null)
                } else {
                    (option as MutableState<Boolean>).value = true
                }
            }
            // Finishes on the last page, otherwise moves the pager on
            else -> if (isSelected) {
                (poll as () -> Any?).invoke()
            } else {
                val pagerState = onVote as PagerState
                (option as CoroutineScope).launch {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }
    }
}
