/*
 * Defines a callback of type () -> Unit whose body does nothing.
 */
package com.lanlaro.app.ui.screens

val SettingsScreenKtSettingsScreen17: () -> Unit =  {  }
