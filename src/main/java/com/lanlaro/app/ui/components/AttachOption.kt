package com.lanlaro.app.ui.components

/**
 * The attach sheet's options, in its on-screen order: [AttachBottomSheet] reports them as the codes
 * 2 to 9, so code 2 is GALLERY and code 9 is VIDEO_NOTE.
 */
enum class AttachOption { GALLERY, CAMERA, FILE, LOCATION, CONTACT, POLL, PAYMENT, VIDEO_NOTE }
