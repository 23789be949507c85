/*
 * Writes into one shared integer state chosen by variant, either stepping it back by one or
 * setting a fixed value from -1 to 3.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import com.lanlaro.app.ui.components.emojiCategories

// Several small lambdas share this class; variant selects which one runs.
class ViewerIndexSetter(val viewerIndex: MutableIntState, val variant: Int) : Function0<Unit> {
    override fun invoke() {
        // Variants above 10, and negative ones, all set 3.
        when (this.variant) {
            // Steps back without going below 0: 3 becomes 2, while 0 stays 0.
            0 -> { val vi = this.viewerIndex; if (vi.intValue > 0) vi.intValue = vi.intValue - 1 }
            // Only this variant writes -1; every other branch leaves the value at 0 or above.
            1 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = -1 }
            2 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = 0 }
            3 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = 1 }
            4 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = 2 }
            5 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = 3 }
            6 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = 0 }
            7 -> { val vi = this.viewerIndex; emojiCategories; vi.intValue = 1 }
            8 -> { val vi = this.viewerIndex; vi.intValue = 2 }
            9 -> { val vi = this.viewerIndex; vi.intValue = 1 }
            10 -> { val vi = this.viewerIndex; vi.intValue = 2 }
            else -> { val vi = this.viewerIndex; vi.intValue = 3 }
        }
    }
}
