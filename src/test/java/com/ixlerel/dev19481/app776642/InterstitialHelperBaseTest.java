/*
 * Tests how InterstitialHelperBase keeps the action it is shown around and runs it at the point
 * getState() chooses. Also tests how its audio receiver clears the awaited audio item. The
 * Interstitial stub is always ready and loaded. Its playable flag decides both canShow and whether
 * showAd succeeds.
 */
package com.ixlerel.dev19481.app776642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

	/** An interstitial whose ad finishes or is dismissed when the test says so. */
	private static final class Interstitial extends InterstitialHelperBase {
		final int state;
		final boolean playable;

		Interstitial(int state, boolean playable) {
			this.state = state;
			this.playable = playable;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isReady() {
			return true;
		}

		@Override
		protected boolean canShow() {
			return playable;
		}

		@Override
		protected boolean isLoaded() {
			return true;
		}

		@Override
		protected void load() {
		}

		@Override
		protected boolean showAd(Activity activity) {
			return playable;
		}
	}

	private final List<String> ran = new ArrayList<>();

	private Runnable action(final String name) {
		return () -> ran.add(name);
	}

	/** @return What ran on show, then on dismiss, then on finish, for an ad with that state. */
	private String lifeCycle(int state, boolean playable) {
		Interstitial ad = new Interstitial(state, playable);
		assertEquals(playable, ad.show(action("show")));
		// The bars split the log into the show, dismiss and finish phases, so "show||" means the
		// action ran during show.
		ran.add("|");
		ad.onAdDismissed();
		ran.add("|");
		ad.onAdFinished();
		// A second finish call checks that the action runs at most once.
		ad.onAdFinished();
		String result = String.join("", ran);
		ran.clear();
		return result;
	}

	@Test
	public void pendingActionRunsOnceAtThePointOfItsState() {
		// Both show states run the action during show. RUN_ON_FINISH ignores the dismiss and waits
		// for the finish. RUN_ON_FINISH_OR_DISMISS runs at the dismiss, which comes first here.
		assertEquals("show||", lifeCycle(AdState.RUN_BEFORE_SHOW, true));
		assertEquals("show||", lifeCycle(AdState.RUN_AFTER_SHOW, true));
		assertEquals("||show", lifeCycle(AdState.RUN_ON_FINISH, true));
		assertEquals("|show|", lifeCycle(AdState.RUN_ON_FINISH_OR_DISMISS, true));
		// An ad that cannot play runs the action during show, even under RUN_ON_FINISH, instead of
		// waiting for a finish.
		assertEquals("show||", lifeCycle(AdState.RUN_ON_FINISH, false));
	}

	@Test
	public void secondShowReplacesThePendingAction() {
		Interstitial ad = new Interstitial(AdState.RUN_ON_FINISH, true);
		ad.show(action("first"));
		ad.show(action("second"));
		ad.onAdFinished();
		// Only the later action runs: the second show replaces the pending action and drops the
		// first.
		assertEquals("[second]", ran.toString());
	}

	@Test
	public void audioReceiverTakesOnlyTheFirstAwaitedPausedBroadcast() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		InterstitialHelperBase.audioItem = new AudioItem();
		InterstitialHelperBase.awaitingAudioItem = true;

		// A Playing broadcast leaves the receiver waiting. Only Paused ends the wait, clearing the
		// flag and the stored item together.
		receiver.onReceive(TestSupport.app(), new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.awaitingAudioItem);

		receiver.onReceive(TestSupport.app(), new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.awaitingAudioItem);
		assertNull(InterstitialHelperBase.audioItem);

		AudioItem kept = new AudioItem();
		InterstitialHelperBase.audioItem = kept;
		// Once the flag is down, a further Paused broadcast leaves audioItem untouched.
		receiver.onReceive(TestSupport.app(), new Intent("").putExtra("", "Paused"));
		assertSame(kept, InterstitialHelperBase.audioItem);
	}
}
