/*
 * Checks that call routes put the id in the path and percent-encode the query, with a space as %20
 * and & and / escaped, and that avatar is added only when one is given.
 */
package com.lanlaro.app.ui.navigation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @Test
    fun callRoutesEncodeTheQueryAndLeaveOutANullAvatar() {
        assertEquals("video_call/42?name=Ann%20Lee&username=ann", Routes.videoCall("42", "Ann Lee", "ann"))
        assertEquals(
            "voice_call/7?name=A%26B&username=b&avatar=http%3A%2F%2Fx%2Fa.png",
            Routes.voiceCall("7", "A&B", "b", "http://x/a.png"),
        )
    }
}
