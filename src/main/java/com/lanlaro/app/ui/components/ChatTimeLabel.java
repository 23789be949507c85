package com.lanlaro.app.ui.components;

/**
 * Marker type for the kinds of time label a chat row can show.
 */
public interface ChatTimeLabel {}
