package com.ixlerel.dev19481.app776642;

import android.content.Context;
import android.widget.Toast;

/**
 * Intent Runner for URL item with ID Googleplay_1591585580_db00344c7f
 */
public class Googleplay_1591585580_db00344c7f {

  /**
   * Trigger the method call from a listener, e.g. button click
   * @param activityContext The activity context to start activities from
   */
  public void runIntent(Context activityContext) {
    final String sublink = activityContext.getApplicationContext().getResources().getString(R.string.Googleplay_1591585580_db00344c7f_sublink);
    if (AppFlags.isAmazonBuild()) {
      // When built from Amazon flavor:
      final String appAsin = AppFlags.getAmazonAsin(sublink);
      // An empty ASIN shows a toast instead of opening a link.
      if (appAsin.length() > 0) {
        AppFlags.openMarketLink(activityContext, "amzn://apps/" + appAsin, "http://www.amazon.com/gp/mas/dl/" + appAsin);
      } else {
        Toast.makeText(activityContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
      return;
    }
    if (AppFlags.isAlternativeStoreBuild()) {
      // Get the store specific URL...
      final String tabletUrl = AppFlags.getAlternativeStoreUrl(activityContext, sublink);
      if (tabletUrl != null && !tabletUrl.equals("")) {
        // ...and open it
        AppFlags.openMarketLink(activityContext, tabletUrl, tabletUrl);
      }
      // Returning here means Google Play is never tried; an empty or null store URL opens nothing
      // and shows no message.
      return;
    }
    // In all other cases open the Google Play link:
    AppFlags.openMarketLink(activityContext,
            "market://" + sublink,
            !sublink.startsWith("details?") && !sublink.startsWith("developer?")
                    ? (sublink.startsWith("dev?")
                    ? "https://play.google.com/store/apps/" + sublink
                    : "http://play.google.com/store/" + sublink)
                    : "http://play.google.com/store/apps/" + sublink);
  }
}
