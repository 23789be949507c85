package com.lanlaro.app.data.model

/** A user's privacy settings, as the privacy settings endpoint gives them. */
typealias PrivacySettings = PrivacySettingsData
