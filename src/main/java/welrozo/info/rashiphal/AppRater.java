package welrozo.info.rashiphal;

import android.content.Context;

/**
 * Decides when to ask for an in-app review: when none was asked for yet, or the last request is
 * more than 30 days old.
 */
public class AppRater {
    private static final String REVIEW_DATE = "app_review_date";
    private static final long REVIEW_INTERVAL_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public static boolean needAppRating(Context context) {
        long reviewDate = context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, Context.MODE_PRIVATE)
                .getLong(REVIEW_DATE, 0);
        return reviewDate == 0 || System.currentTimeMillis() - reviewDate > REVIEW_INTERVAL_MILLIS;
    }

    public static void setReviewDate(Context context) {
        context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putLong(REVIEW_DATE, System.currentTimeMillis()).apply();
    }
}
