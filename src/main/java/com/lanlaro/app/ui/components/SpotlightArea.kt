package com.lanlaro.app.ui.components

/** The screen area that a coach step lights up: see [CoachMarksOverlay]. */
enum class SpotlightArea {
    TOP_BAR,
    BOTTOM_RIGHT,
    BOTTOM_NAV_VAULT,
    BOTTOM_NAV_SETTINGS,
}
