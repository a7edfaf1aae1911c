/*
 * Builds a Bundle of an event's parameters, when it has any, and hands it with a fixed event name
 * to Firebase Analytics. Every method is static and keeps no state, so callers pass in their own
 * FirebaseAnalytics instance.
 */
package welrozo.info.rashiphal;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's named analytics events, each logged once with its values.
 */
public class AnalyticsCommon {

    public static void sendShareAppEvent(FirebaseAnalytics firebaseAnalytics, String source) {
        Bundle params = new Bundle();
        params.putString("source", source);
        firebaseAnalytics.logEvent("share_app", params);
    }

    public static void SendAdsFailedEvent(FirebaseAnalytics firebaseAnalytics, Context context, String adType, int errorCode) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        params.putInt("error_code", errorCode);
        firebaseAnalytics.logEvent("ads_failed", params);
    }

    public static void sendRashiEngageEvent(FirebaseAnalytics firebaseAnalytics, Context context, String rashiId) {
        Bundle params = new Bundle();
        params.putString("rashi_id", rashiId);
        firebaseAnalytics.logEvent("rashi_engage", params);
    }

    public static void sendAppReviewEvent(FirebaseAnalytics firebaseAnalytics, Context context) {
        // A null Bundle logs the event with no parameters of its own.
        firebaseAnalytics.logEvent("app_review", null);
    }

    /**
     * Any name the caller chooses is logged as it is, with no parameters.
     */
    public static void sendEvent(FirebaseAnalytics firebaseAnalytics, String eventName) {
        firebaseAnalytics.logEvent(eventName, null);
    }
}
