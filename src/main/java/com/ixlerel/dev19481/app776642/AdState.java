package com.ixlerel.dev19481.app776642;

/**
 * When an interstitial runs the action it was shown around (InterstitialHelperBase.getState()).
 */
public final class AdState {

	/** Before the ad is shown. */
	public static final int RUN_BEFORE_SHOW = 0;
	/** Right after the ad is shown. */
	public static final int RUN_AFTER_SHOW = 1;
	/** Once the ad has finished. */
	public static final int RUN_ON_FINISH = 2;
	/** Once the ad has finished or been dismissed, whichever comes first. */
	public static final int RUN_ON_FINISH_OR_DISMISS = 3;

	private AdState() {
	}
}
