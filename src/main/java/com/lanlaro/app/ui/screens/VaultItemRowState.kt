/*
 * Supplies initial values for Compose remembered state: each shared companion instance carries a
 * fixed id, and invoke turns that id into a new structural-equality MutableState typed as Any?, or
 * into Unit. Ids 1 and 8 start at the Int 0, ids 2, 3, 7 and 9 start at null, id 4 starts at a
 * String, and ids 5, 6 and 10 through 14 start at false.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * Initial-value factories for remembered states. [classId] selects the initial value;
 * ids 0 and 15 create no state and return Unit.
 */
class VaultItemRowState(@JvmField val classId: Int) : Function0<Any?> {

    /**
     * Builds a new holder on every call, so no two callers share state; id 14 has no case of its
     * own and takes the else branch, which also starts at false.
     */
    fun createState(): MutableState<*> {
        val zero: Int = 0
        val policy = structuralEqualityPolicy<Any?>()
        return when (classId) {
            1 -> mutableStateOf<Any?>(zero, policy)
            2 -> mutableStateOf<Any?>(null, policy)
            3 -> mutableStateOf<Any?>(null, policy)
            4 -> mutableStateOf<Any?>("", policy)
            5 -> mutableStateOf<Any?>(false, policy)
            6 -> mutableStateOf<Any?>(false, policy)
            7 -> mutableStateOf<Any?>(null, policy)
            8 -> mutableStateOf<Any?>(zero, policy)
            9 -> mutableStateOf<Any?>(null, policy)
            10 -> mutableStateOf<Any?>(false, policy)
            11 -> mutableStateOf<Any?>(false, policy)
            12 -> mutableStateOf<Any?>(false, policy)
            13 -> mutableStateOf<Any?>(false, policy)
            else -> mutableStateOf<Any?>(false, policy)
        }
    }

    /**
     * The 1..14 range check decides the result, so ids 0 and 15 never reach createState, even
     * though createState would give them a state holding false.
     */
    override fun invoke(): Any? {
        return when (classId) {
            in 1..14 -> createState()
            else -> Unit
        }
    }

    /**
     * Each instance is created once and reused, since the factory holds nothing but its id.
     */
    companion object {
        @JvmField val INSTANCE1 = VaultItemRowState(1)
        @JvmField val INSTANCE2 = VaultItemRowState(2)
        @JvmField val INSTANCE3 = VaultItemRowState(3)
        @JvmField val INSTANCE4 = VaultItemRowState(4)
        @JvmField val INSTANCE5 = VaultItemRowState(5)
        @JvmField val INSTANCE6 = VaultItemRowState(6)
        @JvmField val INSTANCE7 = VaultItemRowState(7)
        @JvmField val INSTANCE8 = VaultItemRowState(8)
        @JvmField val INSTANCE9 = VaultItemRowState(9)
        @JvmField val INSTANCE10 = VaultItemRowState(10)
        @JvmField val INSTANCE11 = VaultItemRowState(11)
        @JvmField val INSTANCE12 = VaultItemRowState(12)
        @JvmField val INSTANCE13 = VaultItemRowState(13)
        @JvmField val INSTANCE14 = VaultItemRowState(14)
        @JvmField val INSTANCE = VaultItemRowState(0)
        @JvmField val INSTANCE15 = VaultItemRowState(15)
    }
}
