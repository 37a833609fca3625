package com.ixlerel.dev19481.app776642;

/**
 * Audio playback, as its broadcasts report it.
 */
public final class AudioPlayback {

	public enum PlaybackState {
		Playing, Stopped, Preparing, Paused
	}

	private AudioPlayback() {
	}
}
