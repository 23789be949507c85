package com.lanlaro.app.ui.navigation.routes

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

/**
 * No default, so the route must always supply this value as a long.
 */
private val FirstLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }

private val WelcomePopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

/**
 * Inclusive pop also removes the welcome entry, so Back from the new destination cannot return to
 * it.
 */
private val PopUpToWelcome: NavOptionsBuilder.() -> Unit =
    {
        popUpTo("welcome", WelcomePopUpToInclusive)
    }

/**
 * Inclusive: the popUpTo target itself is removed too, not just the entries above it.
 */
private val FirstPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

private val SecondPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

private val ThirdPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

private val RegisterPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

/**
 * The register screen leaves the back stack along with everything above it, so Back cannot reach
 * it.
 */
private val PopUpToRegister: NavOptionsBuilder.() -> Unit =
    {
        popUpTo("register", RegisterPopUpToInclusive)
    }

/**
 * All fades last 180 ms, so enter and exit start and finish together during a cross-fade.
 */
private val FirstFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val FirstFadeInEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        fadeIn(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val SecondFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val SecondLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }

/**
 * The empty default makes the argument optional; when absent, readers get an empty string rather
 * than null.
 */
private val FirstEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val SecondEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val ThirdEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val FourthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val FifthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val SixthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val SecondFadeInEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        fadeIn(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val ThirdFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val ThirdFadeInEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        fadeIn(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val FourthFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val ThirdLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }

/**
 * When the route omits this argument it falls back to "voice".
 */
private val VoiceStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = "voice"
    }

private val SeventhEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val EighthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val NinthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val TenthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val EleventhEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }
