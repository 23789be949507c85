package com.lanlaro.app.data.model

/** A user of the contact list. */
typealias Contact = ContactItem
