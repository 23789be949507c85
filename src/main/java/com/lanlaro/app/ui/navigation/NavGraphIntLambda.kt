/*
 * Defines an Int-taking lambda that ignores its argument and does nothing.
 */
package com.lanlaro.app.ui.navigation

val NavGraphIntLambda = { _: Int -> }
