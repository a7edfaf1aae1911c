/*
 * Groups shared string constants: twelve lowercase sign ids, keys used for intents, notifications
 * and preferences, and one mutable test flag.
 */
package welrozo.info.rashiphal;

public class RashiConstants {

    /**
     * These ids are what getRashiByName returns and what KnowYourRashiFragment sends under
     * RASHI_ID to ShowRashifalActivity.
     */
    public final static String RASHI_ARIES="aries";
    public final static String RASHI_TAURUS="taurus";
    public final static String RASHI_GEMINI="gemini";
    public final static String RASHI_CANCER="cancer";
    public final static String RASHI_LEO="leo";
    public final static String RASHI_VIRGO="virgo";
    public final static String RASHI_LIBRA="libra";
    public final static String RASHI_SCORPIO="scorpio";
    public final static String RASHI_SAGITTARIUS="sagittarius";
    public final static String RASHI_CAPRICORN="capricorn";
    public final static String RASHI_AQUARIUS="aquarius";
    public final static String RASHI_PISCES="pisces";

    /**
     * Intent extra key that carries one of the sign ids above.
     */
    public final static String RASHI_ID="rashi_id";
    public final static String LAST_RASHI_TIME="last_rashi_time";
    public final static String LAST_RASHI_VIDEO_TIME="last_rashi_video_refresh_time";
    public final static  String LAST_RASHI="last_rashi";
    public final static String DAILY_NOTIFICATION="daily_notification";
    public final static String FCM_NOTIFICATION="fcm_notification";

    public final static String LAST_ALARM_NOTIFICATION="last_alarm_notification";
    public final static String LAST_ALARM_NOTIFICATION_STATUS="last_alarm_notification_status";
    public final static String SETTINGS_SHARED_PREF="setting_shared_pref";

    public static final String APP_PNAME = "HinKhoj.Rashiphal";
    public static final String DAILY_ALARM_SET = "daily_alarm";
    public static final String NOTIFICATION_SOURCE="notification_source";
    public static final String TAG = "khushjivan";
    public static final String NOTIFICATION_KEY_TARGET_URL = "target_url";

    /**
     * Not final, so it can be switched at run time, and every class reading it sees the same
     * value.
     */
    public static boolean TEST_ENABLED=false;

}
