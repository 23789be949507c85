/*
 * Function object that updates one shared state and persists the value, with classId choosing both
 * the type and the key. Ids 0, 2 and 3 take strings, and 1, 4 and any other id take booleans.
 * invoke casts the argument and passes it to the matching handler.
 */
package com.lanlaro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class PreferenceValueSetter(
    private val prefs: SharedPreferences,
    private val customBgUri: MutableState<Any?>,
    private val classId: Int
) : (Any?) -> Unit {
    private fun onStringChanged(it: String?) {
        when (classId) {
            0 -> {

                customBgUri.value = it
                // A null URI removes the key instead of storing null, so the key is absent rather
                // than kept.
                if (it != null) prefs.edit().putString("custom_bg_uri", it).apply()
                else prefs.edit().remove("custom_bg_uri").apply()
            }
            2 -> {

                customBgUri.value = it
                prefs.edit().putString("proxy_host", it).apply()
            }
            else -> {

                // Keeps digits only, so "80a8 0" becomes "8080". The state shows the filtered text
                // too, and a null argument throws here.
                val digits = it!!.filter { it.isDigit() }
                customBgUri.value = digits
                prefs.edit().putString("proxy_port", digits).apply()
            }
        }
    }
    private fun onBooleanChanged(it: Boolean) {
        when (classId) {
            1 -> {

                customBgUri.value = it
                prefs.edit().putBoolean("use_proxy", it).apply()
            }
            4 -> {

                customBgUri.value = it
                prefs.edit().putBoolean("always_relay_calls", it).apply()
            }
            else -> {

                customBgUri.value = it
                prefs.edit().putBoolean("screen_protection", it).apply()
            }
        }
    }
    override operator fun invoke(it: Any?) {
        when (classId) {
            // An argument of the wrong type for the id throws ClassCastException.
            0 -> return onStringChanged(it as String?)
            1 -> return onBooleanChanged(it as Boolean)
            2 -> return onStringChanged(it as String?)
            3 -> return onStringChanged(it as String?)
            4 -> return onBooleanChanged(it as Boolean)
            else -> return onBooleanChanged(it as Boolean)
        }
    }
}
