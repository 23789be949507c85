/*
 * Checks that FileAttachment round-trips through its JSON form, and that fromJson accepts a
 * waveform stored as a string and fills in a default MIME type.
 */
package com.lanlaro.app.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileAttachmentTest {
    @Test
    fun aMediaMessageContentReadsBackAsTheSentAttachment() {
        val sent = FileAttachment("f1", "note.ogg", "audio/ogg", 2048, "/files/f1", duration = 3.5f, waveform = listOf(0.1f, 0.9f))
        assertEquals(sent, FileAttachment.fromJson(sent.toJson()))
        // A waveform stored as a JSON string is read too.
        val stored = FileAttachment.fromJson("""{"file_id":"f2","waveform":"[0, 128]"}""")!!
        assertEquals(listOf(0f, 128f), stored.waveform)
        assertEquals("application/octet-stream", stored.mime)
    }

    @Test
    fun plainTextIsNoAttachment() {
        // Text that is not attachment JSON yields null instead of throwing, so plain messages are
        // not taken for attachments.
        assertNull(FileAttachment.fromJson("hello"))
    }
}
