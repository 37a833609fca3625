package com.ixlerel.dev19481.app776642;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base class for interstitial ads. Runs a pending action at the point of the ad's life cycle
 * selected by {@link #getState()} and triggers the ad loader afterwards.
 */
public abstract class InterstitialHelperBase {
  /**
   * Receiver for audio playback broadcasts.
   */
  static AudioServiceReceiver audioServiceReceiver = null;
  /**
   * Application context for the broadcast receiver
   */
  static Context appContext = null;
  /**
   * Broadcast manager for the broadcast receiver
   */
  static android.support.v4.content.LocalBroadcastManager localBroadcastManager = null;

  /**
   * Whether ads are enabled; true by default.
   */
  boolean enabled = true;

  /**
   * Currently pending action.
   */
  private Runnable pendingAction;
  /**
   * Whether an audio item is expected with the next paused playback broadcast.
   */
  static boolean awaitingAudioItem = false;
  /**
   * The audio item received with the last awaited paused playback broadcast.
   */
  static AudioItem audioItem = null;
  /**
   * Helper method to show an ad around a certain action (e.g., open an article).
   * Depending on {@link #getState()} the given <code>pendingAction</code> is run right away or
   * once the ad has finished or been dismissed.
   *
   * @param pendingAction The action to perform
   * @return The result of {@link #canShow()}
   */
  public final boolean show(final Runnable pendingAction) {
    // A new call replaces any action still pending from an earlier call, and that earlier action
    // never runs.
    this.pendingAction = pendingAction;
    if (this.getState() == AdState.RUN_BEFORE_SHOW) {
      runPendingAction();
      AdLoader.reload();
    }
    final boolean isPlayable = canShow();
    // When no ad can be shown, the action runs at once in every state, so the caller is never left
    // waiting. For RUN_BEFORE_SHOW the action already ran and was cleared, so this finds nothing
    // to run.
    if (!isPlayable || getState() == AdState.RUN_AFTER_SHOW) {
      runPendingAction();
      AdLoader.reload();
    }
    return isPlayable;
  }

  /**
   * Run the pending action once and clear it.
   */
  private void runPendingAction() {
    // Clearing after running keeps the action from running twice when both finish and dismiss fire
    // for one ad.
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  /**
   * Method to be triggered when an ad is finished playing.
   */
  protected final void onAdFinished() {
    // Under RUN_ON_FINISH, a dismissed ad that never finished leaves the action pending until the
    // next show replaces it.
    if (getState() == AdState.RUN_ON_FINISH ||
            getState() == AdState.RUN_ON_FINISH_OR_DISMISS) {
      runPendingAction();
    }
    // An ad is reloaded after every finish, whatever the state.
    AdLoader.reload();
  }

  /**
   * Method to be triggered when an ad was closed.
   */
  protected final void onAdDismissed() {
    if (getState() == AdState.RUN_ON_FINISH_OR_DISMISS) {
      runPendingAction();
    }
    AdLoader.reload();
  }

  /**
   * Return when the pending action is run.
   *
   * @return One of the <code>AdState</code> constants
   */
  protected abstract int getState();

  /**
   * Called when the parent activity is being resumed
   *
   * @param activity Parent activity
   */
  protected void onActivityResumed(final Activity activity) {
  }

  /**
   * Called when the parent activity is being paused
   *
   * @param activity Parent activity
   */
  protected void onActivityPaused(final Activity activity) {
  }

  /**
   * Whether initialization of this ad is complete.
   *
   * @return True if initialization of the ad is complete
   */
  protected abstract boolean isReady();

  /**
   * Called by {@link #show(Runnable)}, which returns its result.
   *
   * @return True if the ad can be shown.
   */
  protected abstract boolean canShow();

  /**
   * Whether an ad is currently loaded.
   *
   * @return True if the ad is loaded
   */
  protected abstract boolean isLoaded();

  /**
   * Load an ad.
   */
  protected abstract void load();

  /**
   * Reset this ad's state.
   */
  protected void onReset() {}

  /**
   * Responsible for displaying this type of ad.
   *
   * @param activity Parent activity
   * @return True if the ad is shown
   */
  protected abstract boolean showAd(final Activity activity);

  /**
   * Returns the placement ID of this interstitial.
   *
   * @return The placement ID
   */
  public String getPlacementId() {
    // The base class returns the same fixed string for every instance.
    return "developer_forgot_about_this_one";
  }

  /**
   * Broadcast receiver for audio playback states. Stores the audio item sent with a paused
   * playback while one is awaited.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      final String action = intent.getAction();
      if ("".equals(action)) {
        final String state = intent.getStringExtra("");
        // Only Paused can store anything; Playing, Stopped and Preparing are ignored.
        switch (AudioPlayback.PlaybackState.valueOf(state)) {
          case Playing:
          case Stopped:
          case Preparing:
            break;
          case Paused:
            // The fields are static, so one stored item is shared by all helpers. Only the first
            // paused broadcast after the flag is set is kept; later ones leave audioItem
            // unchanged.
            if (awaitingAudioItem) {
              audioItem = intent.getParcelableExtra("");
              awaitingAudioItem = false;
            }
          default:
            return;
        }
      }
    }
  }
}
