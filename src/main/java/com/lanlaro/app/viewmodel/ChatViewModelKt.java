package com.lanlaro.app.viewmodel;

import coil.ImageLoaders;

import java.util.Set;

/**
 * Server rejection codes treated as permanent send failures.
 */
public abstract class ChatViewModelKt {
    /**
     * Matching is exact and case-sensitive, and unlisted codes are absent.
     */
    public static final Set PERMANENT_SEND_REJECTIONS = ImageLoaders.setOf(new String[]{"USER_BLOCKED", "MESSAGE_NOT_ALLOWED", "CHAT_NOT_MEMBER", "CHAT_FROZEN", "TOPIC_CLOSED"});
}
