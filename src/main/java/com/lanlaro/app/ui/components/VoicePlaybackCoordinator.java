/*
 * Singleton holding one static, mutable ExoPlayer slot, null until assigned.
 */
package com.lanlaro.app.ui.components;

import androidx.media3.exoplayer.ExoPlayer;

public final class VoicePlaybackCoordinator {
    public static final VoicePlaybackCoordinator INSTANCE = new VoicePlaybackCoordinator();
    public static ExoPlayer current;
}
