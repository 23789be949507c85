/*
 * Supplies zero-argument factories that each create a fresh Compose state holder, with the kind
 * and starting value chosen by classId. invoke maps each id to a holder: an int state, a String, a
 * Boolean, a nullable value, or Unit for ids 1 and 2. The companion keeps one shared instance per
 * id from 0 to 29. Sharing an instance shares only the factory, because each call to invoke builds
 * a new holder.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import kotlin.jvm.internal.Lambda

// classId selects which initial state holder this shared lambda creates.
class ChatListScreenSelectedTabLambda(
    @JvmField val classId: Int,
) : Lambda<Any?>(0),
    () -> Any? {
    /**
     * Each call allocates a new holder, so two calls on the same instance return independent
     * states. structuralEqualityPolicy means that writing a value equal to the current one,
     * compared with ==, is not treated as a change.
     */
    override fun invoke(): Any? =
        when (classId) {
            // Id 0 uses the int-specialized holder, which stores a primitive Int starting at 0
            // rather than a boxed value.
            0 -> mutableIntStateOf(0)
            // Ids 1 and 2 return Unit instead of a state holder, so callers must not cast their
            // result to a state type.
            1 -> Unit
            2 -> Unit
            // String holders for ids 3–6, 10, 19, 24 and 25 all start empty.
            3 -> mutableStateOf("", structuralEqualityPolicy())
            4 -> mutableStateOf("", structuralEqualityPolicy())
            5 -> mutableStateOf("", structuralEqualityPolicy())
            // Ids 22 and 28 hold Any? starting at null, so readers must handle null and cast the
            // value themselves.
            6 -> mutableStateOf("", structuralEqualityPolicy())
            // Id 23 is the only String holder that starts with a non-empty literal.
            7 -> mutableStateOf(false, structuralEqualityPolicy())
            8 -> mutableStateOf(false, structuralEqualityPolicy())
            9 -> mutableStateOf(false, structuralEqualityPolicy())
            10 -> mutableStateOf("", structuralEqualityPolicy())
            11 -> mutableStateOf(false, structuralEqualityPolicy())
            12 -> mutableStateOf(false, structuralEqualityPolicy())
            13 -> mutableStateOf(false, structuralEqualityPolicy())
            14 -> mutableStateOf(false, structuralEqualityPolicy())
            15 -> mutableStateOf(false, structuralEqualityPolicy())
            16 -> mutableStateOf(false, structuralEqualityPolicy())
            17 -> mutableStateOf(false, structuralEqualityPolicy())
            18 -> mutableStateOf(false, structuralEqualityPolicy())
            19 -> mutableStateOf("", structuralEqualityPolicy())
            20 -> mutableStateOf(false, structuralEqualityPolicy())
            21 -> mutableStateOf(false, structuralEqualityPolicy())
            22 -> mutableStateOf<Any?>(null, structuralEqualityPolicy())
            23 -> mutableStateOf("#f97316", structuralEqualityPolicy())
            24 -> mutableStateOf("", structuralEqualityPolicy())
            25 -> mutableStateOf("", structuralEqualityPolicy())
            26 -> mutableStateOf(false, structuralEqualityPolicy())
            27 -> mutableStateOf(false, structuralEqualityPolicy())
            // Any id not listed falls to the else branch, which yields a Boolean holder starting
            // at false. For example, INSTANCE_29 reaches that branch.
            28 -> mutableStateOf<Any?>(null, structuralEqualityPolicy())
            else -> mutableStateOf(false, structuralEqualityPolicy())
        }

    /**
     * There is one instance per id from 0 to 29. INSTANCE carries id 0 even though it is declared
     * between INSTANCE_26 and INSTANCE_27.
     */
    companion object {
        @JvmField val INSTANCE_1 = ChatListScreenSelectedTabLambda(1)
        @JvmField val INSTANCE_2 = ChatListScreenSelectedTabLambda(2)
        @JvmField val INSTANCE_3 = ChatListScreenSelectedTabLambda(3)
        @JvmField val INSTANCE_4 = ChatListScreenSelectedTabLambda(4)
        @JvmField val INSTANCE_5 = ChatListScreenSelectedTabLambda(5)
        @JvmField val INSTANCE_6 = ChatListScreenSelectedTabLambda(6)
        @JvmField val INSTANCE_7 = ChatListScreenSelectedTabLambda(7)
        @JvmField val INSTANCE_8 = ChatListScreenSelectedTabLambda(8)
        @JvmField val INSTANCE_9 = ChatListScreenSelectedTabLambda(9)
        @JvmField val INSTANCE_10 = ChatListScreenSelectedTabLambda(10)
        @JvmField val INSTANCE_11 = ChatListScreenSelectedTabLambda(11)
        @JvmField val INSTANCE_12 = ChatListScreenSelectedTabLambda(12)
        @JvmField val INSTANCE_13 = ChatListScreenSelectedTabLambda(13)
        @JvmField val INSTANCE_14 = ChatListScreenSelectedTabLambda(14)
        @JvmField val INSTANCE_15 = ChatListScreenSelectedTabLambda(15)
        @JvmField val INSTANCE_16 = ChatListScreenSelectedTabLambda(16)
        @JvmField val INSTANCE_17 = ChatListScreenSelectedTabLambda(17)
        @JvmField val INSTANCE_18 = ChatListScreenSelectedTabLambda(18)
        @JvmField val INSTANCE_19 = ChatListScreenSelectedTabLambda(19)
        @JvmField val INSTANCE_20 = ChatListScreenSelectedTabLambda(20)
        @JvmField val INSTANCE_21 = ChatListScreenSelectedTabLambda(21)
        @JvmField val INSTANCE_22 = ChatListScreenSelectedTabLambda(22)
        @JvmField val INSTANCE_23 = ChatListScreenSelectedTabLambda(23)
        @JvmField val INSTANCE_24 = ChatListScreenSelectedTabLambda(24)
        @JvmField val INSTANCE_25 = ChatListScreenSelectedTabLambda(25)
        @JvmField val INSTANCE_26 = ChatListScreenSelectedTabLambda(26)
        @JvmField val INSTANCE = ChatListScreenSelectedTabLambda(0)
        @JvmField val INSTANCE_27 = ChatListScreenSelectedTabLambda(27)
        @JvmField val INSTANCE_28 = ChatListScreenSelectedTabLambda(28)
        @JvmField val INSTANCE_29 = ChatListScreenSelectedTabLambda(29)
    }
}
