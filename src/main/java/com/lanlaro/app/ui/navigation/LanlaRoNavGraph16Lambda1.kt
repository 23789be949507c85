/*
 * Holds navigation option builders, slide offsets and transitions as shared singleton callbacks,
 * where INSTANCEn is built with classId n. invoke casts its argument to what that case expects, so
 * a mismatched argument throws ClassCastException. Transition cases reach their offset cases, and
 * the fallback reaches case 15, through the INSTANCE fields.
 */
package com.lanlaro.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

// Shared callback type; each instance picks its behaviour by classId.
@Suppress("UNCHECKED_CAST")
class LanlaRoNavGraph16Lambda1(private val classId: Int) : Function1<Any?, Any?> {
    /**
     * Setters yield Unit, offsets an Int, transitions an EnterTransition or ExitTransition.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        // Cases 0 and 5 both stop a second copy of the top route being stacked.
        0 -> {
            val builder = p1 as NavOptionsBuilder
            builder.launchSingleTop = true
        }
        // Cases 1, 2, 3 and 6 make popUpTo also remove its target destination.
        1 -> {
            val builder = p1 as PopUpToBuilder
            builder.inclusive = true
        }
        2 -> {
            val builder = p1 as PopUpToBuilder
            builder.inclusive = true
        }
        3 -> {
            val builder = p1 as PopUpToBuilder
            builder.inclusive = true
        }
        // Case 4 pops without saving the popped entries' state.
        4 -> {
            val builder = p1 as PopUpToBuilder
            builder.saveState = false
        }
        5 -> {
            val builder = p1 as NavOptionsBuilder
            builder.launchSingleTop = true
        }
        6 -> {
            val builder = p1 as PopUpToBuilder
            builder.inclusive = true
        }
        // Offset cases take the full width: 7 and 13 return it, so 1080 gives 1080, a whole screen
        // to the right.
        7 -> {
            val width = (p1 as Number).toInt()
            width
        }
        // Truncating division: 1080 gives -360, 1000 gives -333, a third to the left.
        9 -> {
            val width = (p1 as Number).toInt()
            -width / 3
        }
        11 -> {
            val width = (p1 as Number).toInt()
            -width / 3
        }
        13 -> {
            val width = (p1 as Number).toInt()
            width
        }
        // Slides in from a full width right over 300 ms, fading in from alpha 0 over 150 ms after
        // a 50 ms delay.
        8 -> {
            p1 as AnimatedContentTransitionScope<*>
            slideInHorizontally(
                animationSpec = tween(300),
                initialOffsetX = INSTANCE7 as (Int) -> Int
            ).plus(
                fadeIn(
                    animationSpec = tween(
                        150,
                        50
                    ),
                    initialAlpha = 0f
                )
            )
        }
        // Same as case 8 but starts a third of the width to the left.
        12 -> {
            p1 as AnimatedContentTransitionScope<*>
            slideInHorizontally(
                animationSpec = tween(300),
                initialOffsetX = INSTANCE11 as (Int) -> Int
            ).plus(
                fadeIn(
                    animationSpec = tween(
                        150,
                        50
                    ),
                    initialAlpha = 0f
                )
            )
        }
        // Slides out a third left over 300 ms, fading out within 150 ms.
        10 -> {
            p1 as AnimatedContentTransitionScope<*>
            slideOutHorizontally(
                animationSpec = tween(300),
                targetOffsetX = INSTANCE9 as (Int) -> Int
            ).plus(
                fadeOut(animationSpec = tween(150))
            )
        }
        // Same as case 10 but slides out one full width to the right.
        14 -> {
            p1 as AnimatedContentTransitionScope<*>
            slideOutHorizontally(
                animationSpec = tween(300),
                targetOffsetX = INSTANCE13 as (Int) -> Int
            ).plus(
                fadeOut(animationSpec = tween(150))
            )
        }
        // Used by the fallback case so the popped entries' state is saved.
        15 -> {
            val builder = p1 as PopUpToBuilder
            builder.saveState = true
        }
        else -> {
            // Any other classId, including 16, pops back to main_chat_list while keeping that
            // entry, and restores saved state for a single top copy.
            val builder = p1 as NavOptionsBuilder
            builder.popUpTo("main_chat_list", INSTANCE15 as PopUpToBuilder.() -> Unit)
            builder.launchSingleTop = true
            builder.restoreState = true
        }
    }

    companion object {
        val INSTANCE: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(0)

        val INSTANCE1: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(1)

        val INSTANCE2: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(2)

        val INSTANCE3: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(3)

        val INSTANCE4: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(4)

        val INSTANCE5: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(5)

        val INSTANCE6: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(6)

        val INSTANCE7: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(7)

        val INSTANCE8: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(8)

        val INSTANCE9: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(9)

        val INSTANCE10: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(10)

        val INSTANCE11: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(11)

        val INSTANCE12: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(12)

        val INSTANCE13: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(13)

        val INSTANCE14: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(14)

        val INSTANCE15: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(15)

        val INSTANCE16: LanlaRoNavGraph16Lambda1 = LanlaRoNavGraph16Lambda1(16)
    }
}
