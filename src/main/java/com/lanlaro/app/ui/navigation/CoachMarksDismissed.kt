package com.lanlaro.app.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

// Initial state: coach marks not yet dismissed
fun CoachMarksDismissed(): MutableState<Boolean> {
    // Structural equality means writing false again does not trigger recomposition.
    return mutableStateOf(false, structuralEqualityPolicy())
}
