/*
 * Builds the initial Compose state objects for the login screen as reusable function objects: each
 * instance carries a numeric id, and invoke turns that id into a new MutableState with a fixed
 * starting value. The companion holds one shared instance per id, so callers pass these objects
 * where a no-argument initializer is expected. Most ids start at false, some at an empty string,
 * and single ids start at 0, null, "public" or the current server environment. The result is typed
 * Any?, so the caller casts it to the state type it needs.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.lanlaro.app.data.api.ServerConfig

/**
 * Replacement for `remember { mutableStateOf(...) }` lambdas.
 * The classId selects which initial state is created.
 */
class LoginScreenStateLambda(val classId: Int) : Function0<Any?> {
    /**
     * The ids are plain vals, not consts, so the when in invoke compares them by equality in
     * order. Their values 0 to 28 are all distinct, so each listed id reaches exactly one branch.
     */
    companion object {
        val ID_EMPTY_STRING_0 = 0
        val ID_EMPTY_STRING_1 = 1
        val ID_INT_0 = 2
        val ID_BOOL_FALSE_0 = 3
        val ID_BOOL_FALSE_1 = 4
        val ID_BOOL_FALSE_2 = 5
        val ID_BOOL_FALSE_3 = 6
        val ID_BOOL_FALSE_4 = 7
        val ID_BOOL_FALSE_5 = 8
        val ID_BOOL_FALSE_6 = 9
        val ID_BOOL_FALSE_7 = 10
        val ID_BOOL_FALSE_8 = 11
        val ID_BOOL_FALSE_9 = 12
        val ID_BOOL_FALSE_10 = 13
        val ID_BOOL_FALSE_11 = 14
        val ID_BOOL_FALSE_12 = 15
        val ID_BOOL_FALSE_13 = 16
        val ID_SERVER_ENV = 17
        val ID_BOOL_FALSE_14 = 18
        val ID_BOOL_FALSE_15 = 19
        val ID_EMPTY_STRING_2 = 20
        val ID_EMPTY_STRING_3 = 21
        val ID_BOOL_FALSE_16 = 22
        val ID_NULL_0 = 23
        val ID_NULL_1 = 24
        val ID_PUBLIC_STRING = 25
        val ID_EMPTY_STRING_4 = 26
        val ID_EMPTY_STRING_5 = 27
        val ID_BOOL_FALSE_17 = 28

        /**
         * Sharing one instance is harmless because invoke creates a fresh MutableState on every
         * call. For example, two uses of instance0 get two separate empty-string states.
         */
        val instance0 = LoginScreenStateLambda(ID_EMPTY_STRING_0)
        val instance1 = LoginScreenStateLambda(ID_EMPTY_STRING_1)
        val instance2 = LoginScreenStateLambda(ID_INT_0)
        val instance3 = LoginScreenStateLambda(ID_BOOL_FALSE_0)
        val instance4 = LoginScreenStateLambda(ID_BOOL_FALSE_1)
        val instance5 = LoginScreenStateLambda(ID_BOOL_FALSE_2)
        val instance6 = LoginScreenStateLambda(ID_BOOL_FALSE_3)
        val instance7 = LoginScreenStateLambda(ID_BOOL_FALSE_4)
        val instance8 = LoginScreenStateLambda(ID_BOOL_FALSE_5)
        val instance9 = LoginScreenStateLambda(ID_BOOL_FALSE_6)
        val instance10 = LoginScreenStateLambda(ID_BOOL_FALSE_7)
        val instance11 = LoginScreenStateLambda(ID_BOOL_FALSE_8)
        val instance12 = LoginScreenStateLambda(ID_BOOL_FALSE_9)
        val instance13 = LoginScreenStateLambda(ID_BOOL_FALSE_10)
        val instance14 = LoginScreenStateLambda(ID_BOOL_FALSE_11)
        val instance15 = LoginScreenStateLambda(ID_BOOL_FALSE_12)
        val instance16 = LoginScreenStateLambda(ID_BOOL_FALSE_13)
        /**
         * This instance does not read the server environment when it is built; the value is taken
         * only when invoke runs.
         */
        val instance17 = LoginScreenStateLambda(ID_SERVER_ENV)
        val instance18 = LoginScreenStateLambda(ID_BOOL_FALSE_14)
        val instance19 = LoginScreenStateLambda(ID_BOOL_FALSE_15)
        val instance20 = LoginScreenStateLambda(ID_EMPTY_STRING_2)
        val instance21 = LoginScreenStateLambda(ID_EMPTY_STRING_3)
        val instance22 = LoginScreenStateLambda(ID_BOOL_FALSE_16)
        val instance23 = LoginScreenStateLambda(ID_NULL_0)
        val instance24 = LoginScreenStateLambda(ID_NULL_1)
        val instance25 = LoginScreenStateLambda(ID_PUBLIC_STRING)
        val instance26 = LoginScreenStateLambda(ID_EMPTY_STRING_4)
        val instance27 = LoginScreenStateLambda(ID_EMPTY_STRING_5)
        val instance28 = LoginScreenStateLambda(ID_BOOL_FALSE_17)
        // Unlisted ids fall through to an empty string state
        val instance29 = LoginScreenStateLambda(29)
    }

    /**
     * For example, instance2 has classId 2, which matches ID_INT_0, so the result is a
     * MutableState holding 0.
     */
    override fun invoke(): Any? = when (classId) {
        ID_EMPTY_STRING_0 -> mutableStateOf<Any?>("")
        ID_EMPTY_STRING_1 -> mutableStateOf<Any?>("")
        ID_INT_0 -> mutableStateOf<Any?>(0)
        ID_BOOL_FALSE_0 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_1 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_2 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_3 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_4 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_5 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_6 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_7 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_8 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_9 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_10 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_11 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_12 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_13 -> mutableStateOf<Any?>(false)
        // The state holds whatever ServerConfig.currentEnv is when invoke runs; later changes to
        // it do not reach the state.
        ID_SERVER_ENV -> mutableStateOf<Any?>(ServerConfig.currentEnv)
        ID_BOOL_FALSE_14 -> mutableStateOf<Any?>(false)
        ID_BOOL_FALSE_15 -> mutableStateOf<Any?>(false)
        ID_EMPTY_STRING_2 -> mutableStateOf<Any?>("")
        ID_EMPTY_STRING_3 -> mutableStateOf<Any?>("")
        ID_BOOL_FALSE_16 -> mutableStateOf<Any?>(false)
        ID_NULL_0 -> mutableStateOf<Any?>(null)
        ID_NULL_1 -> mutableStateOf<Any?>(null)
        // This is the only id whose starting value is a non-empty string.
        ID_PUBLIC_STRING -> mutableStateOf<Any?>("public")
        ID_EMPTY_STRING_4 -> mutableStateOf<Any?>("")
        ID_EMPTY_STRING_5 -> mutableStateOf<Any?>("")
        // The highest listed id is 28, so 29 and any other unlisted value reach the else branch.
        ID_BOOL_FALSE_17 -> mutableStateOf<Any?>(false)
        else -> mutableStateOf<Any?>("")
    }
}
