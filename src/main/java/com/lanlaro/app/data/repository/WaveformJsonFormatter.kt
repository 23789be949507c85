package com.lanlaro.app.data.repository

import java.util.Locale

/**
 * Formats a waveform sample with two decimals and a dot separator, whatever the device locale,
 * so the value stays valid in JSON.
 */
internal val waveformFormatter: (Float) -> String = { "%.2f".format(Locale.US, it) }
