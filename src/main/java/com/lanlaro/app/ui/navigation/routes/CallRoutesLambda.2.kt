package com.lanlaro.app.ui.navigation.routes

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

// The lambdas of the call routes share one class; classId picks which lambda body runs.
class CallRoutesLambda(private val classId: Int) : Function1<Any?, Any?> {
    companion object {
        /**
         * Each classId has one shared instance here. The instances hold no state, so the route
         * builders can reuse them freely.
         */
        val instance0 = CallRoutesLambda(0)
        val instance1 = CallRoutesLambda(1)
        val instance2 = CallRoutesLambda(2)
        val instance3 = CallRoutesLambda(3)
        val instance4 = CallRoutesLambda(4)
        val instance5 = CallRoutesLambda(5)
        val instance6 = CallRoutesLambda(6)
        val instance7 = CallRoutesLambda(7)
        val instance8 = CallRoutesLambda(8)
        val instance9 = CallRoutesLambda(9)
        val instance10 = CallRoutesLambda(10)
        val instance11 = CallRoutesLambda(11)
        val instance12 = CallRoutesLambda(12)
        val instance13 = CallRoutesLambda(13)
        val instance14 = CallRoutesLambda(14)
        val instance15 = CallRoutesLambda(15)
        val instance16 = CallRoutesLambda(16)
        val instance17 = CallRoutesLambda(17)
        val instance18 = CallRoutesLambda(18)
        val instance19 = CallRoutesLambda(19)
        val instance20 = CallRoutesLambda(20)
        val instance21 = CallRoutesLambda(21)
        val instance22 = CallRoutesLambda(22)
        val instance23 = CallRoutesLambda(23)
        val instance24 = CallRoutesLambda(24)
        val instance25 = CallRoutesLambda(25)
        val instance26 = CallRoutesLambda(26)
        val instance27 = CallRoutesLambda(27)
        val instance28 = CallRoutesLambda(28)
        val instance29 = CallRoutesLambda(29)
    }

    fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // Enter transitions: id 2 fades in over 180 ms. The other ids slide in over 200 ms, with
        // the start offset taken from instance5 or instance9.
        return when (classId) {
            2 -> fadeIn(tween(180))
            // instance5 returns the full width, so the screen starts one width off to the right
            // and slides in.
            6 -> slideInHorizontally(tween(200)) { instance5.invoke(it) }
            else -> slideInHorizontally(tween(200)) { instance9.invoke(it) }
        }
    }

    /**
     * Exit transitions slide over 200 ms. id 8 moves a quarter width left through instance7. The
     * other ids move one full width right through instance11.
     */
    fun invokeExit(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return when (classId) {
            8 -> slideOutHorizontally(tween(200)) { instance7.invoke(it) }
            else -> slideOutHorizontally(tween(200)) { instance11.invoke(it) }
        }
    }

    fun invoke(builder: NavArgumentBuilder) {
        when (classId) {
            // These ids default the argument to "", so their route can be opened without it. The
            // other ids set no default, so their argument must be supplied.
            0, 1, 4, 22, 24, 28 -> {
                builder.type = NavType.StringType
                builder.defaultValue = ""
            }
            else -> {
                builder.type = NavType.StringType
            }
        }
    }

    /**
     * Only id 16 keeps the popUpTo target on the stack. Every other id removes it too.
     */
    fun invoke(builder: PopUpToBuilder) {
        when (classId) {
            14 -> builder.inclusive = true
            16 -> builder.inclusive = false
            18 -> builder.inclusive = true
            else -> builder.inclusive = true
        }
    }

    // Horizontal slide offsets: the full width, or a quarter of it in the opposite direction.
    fun invoke(i: Int): Int {
        return when (classId) {
            5 -> i
            // Integer division truncates toward zero. A width of 1080 gives -270, and 1081 also
            // gives -270.
            7 -> -i / 4
            9 -> -i / 4
            else -> i
        }
    }

    /**
     * Each id casts p1 to the one type its body handles. A null or a different type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            1 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            2 -> {
                return invoke(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            3 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            4 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            5 -> {
                // The offset lambdas get the width as a boxed number, so it is unboxed through
                // Number.
                return invoke((p1 as Number).toInt())
            }
            6 -> {
                return invoke(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            7 -> {
                return invoke((p1 as Number).toInt())
            }
            8 -> {
                return invokeExit(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            9 -> {
                return invoke((p1 as Number).toInt())
            }
            10 -> {
                return invoke(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            11 -> {
                return invoke((p1 as Number).toInt())
            }
            12 -> {
                return invokeExit(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            13 -> {
                p1 as String
            }
            14 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            15 -> {
                p1 as androidx.navigation.NavOptionsBuilder
                when (classId) {
                    15 -> {
                        // With instance14 (inclusive) the pop also removes destination 0 itself.
                        p1.popUpTo(0) { instance14.invoke(this) }
                    }
                    else -> {
                        p1.popUpTo("main_chat_list") { instance16.invoke(this) }
                        p1.launchSingleTop = true
                    }
                }
            }
            16 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            17 -> {
                p1 as androidx.navigation.NavOptionsBuilder
                when (classId) {
                    15 -> {
                        p1.popUpTo(0) { instance14.invoke(this) }
                    }
                    else -> {
                        // The stack is popped back to "main_chat_list", which is kept because
                        // instance16 is not inclusive. launchSingleTop stops a second copy from
                        // being pushed when the destination is already on top.
                        p1.popUpTo("main_chat_list") { instance16.invoke(this) }
                        p1.launchSingleTop = true
                    }
                }
            }
            18 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            19 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            20 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            21 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            22 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            23 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            24 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            25 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            26 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            27 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            28 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            else -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
        }
        // The builder ids only change their argument, so they return Unit.
        return Unit
    }
}
