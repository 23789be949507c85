package com.lanlaro.app.ui.components;

/**
 * Stateless label with identity equality, so use the shared INSTANCE.
 */
public final class ChatTimeLabel$Yesterday implements ChatTimeLabel {
    public static final ChatTimeLabel$Yesterday INSTANCE = new ChatTimeLabel$Yesterday();
}
