package com.lanlaro.app.ui.components;

/**
 * Base type for the row kinds in a chat message list.
 */
public abstract class MessageListItem {}
