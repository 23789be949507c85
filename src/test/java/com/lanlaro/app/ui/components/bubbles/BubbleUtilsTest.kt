/*
 * Checks resolveSystemContent, which turns a JSON payload of key and params into a sentence and
 * returns other text as given.
 */
package com.lanlaro.app.ui.components.bubbles

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BubbleUtilsTest {
    @Test
    fun groupSystemEventsAreWordedFromTheirParams() {
        // The two %s are filled by String.format, so one template gives both role changes.
        val role = """{"key":"system.role_changed","params":{"actor":"Ann","action":"%s","name":"Bob","role":"%s"}}"""
        assertEquals("Ann demoted Bob to member", resolveSystemContent(role.format("demoted", "member"), "system"))
        assertEquals("Ann promoted Bob to admin", resolveSystemContent(role.format("promoted", "admin"), "system"))
        // The poll key is worded even though the type is text.
        assertEquals(
            "\uD83D\uDCCA Ann created a poll: \"Lunch?\"",
            resolveSystemContent("""{"key":"system.poll_created","params":{"actor":"Ann","question":"Lunch?"}}""", "text"),
        )
    }

    @Test
    fun ordinaryMessagesAreLeftAsTheyAre() {
        assertEquals("{\"key\":\"x\"}", resolveSystemContent("{\"key\":\"x\"}", "text"))
    }
}
