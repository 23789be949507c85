package com.lanlaro.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

@Composable
private fun KeyGenOverlayIcon(index: Int, currentStep: Int) {
    // Icons before index currentStep - 1 are drawn at full contrast and the rest at 40% alpha.
    // With currentStep 3, indices 0 and 1 are highlighted.
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = stringResource(R.string.next_result),
        tint = if (index < currentStep - 1) MaterialTheme.colorScheme.onBackground
        else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
    )
}
