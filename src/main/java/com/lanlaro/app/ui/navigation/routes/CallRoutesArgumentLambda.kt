/*
 * Defines two navigation-argument setup lambdas: a string argument that defaults to empty text,
 * and a long argument with no default.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private val EmptyDefaultStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val PlainLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }
