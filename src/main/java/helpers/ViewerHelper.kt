package helpers

import android.app.Activity

object ViewerHelper {
    /**
     * Called when a document viewer returns (or fails to open). The premium/ads SDK would show its
     * interstitial or rate prompt here; its stand-in offers no such call and shows no ads, so
     * nothing happens.
     */
    @JvmStatic
    fun onViewerClosed(activity: Activity) {
    }
}
