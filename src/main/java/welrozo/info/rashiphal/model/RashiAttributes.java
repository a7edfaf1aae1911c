/*
 * Maps each of the twelve sign ids to a new object holding the sign's Hindi name and the resource
 * id of its background colour, and maps anything else to null. Rashicommon uses it for
 * notification titles and video names.
 */
package welrozo.info.rashiphal.model;

import welrozo.info.rashiphal.R;
import welrozo.info.rashiphal.RashiConstants;

/**
 * Display attributes of a sign: its Hindi name and its background colour.
 */
public class RashiAttributes {
    private final String hindiName;
    /**
     * A color resource id, not a colour value; it has to be resolved through the resources before
     * use.
     */
    private final int backgroundColorId;

    private RashiAttributes(String hindiName, int backgroundColorId) {
        this.hindiName = hindiName;
        this.backgroundColorId = backgroundColorId;
    }

    /**
     * Returns null for an id that is not one of the twelve RashiConstants sign ids.
     */
    public static RashiAttributes getRashiAttributes(String id) {
        // Needed because a switch on a null String throws NullPointerException.
        if (id == null) {
            return null;
        }
        // The case labels need the RashiConstants ids to be compile-time constant strings, and
        // each call builds a new object.
        switch (id) {
            case RashiConstants.RASHI_ARIES: return new RashiAttributes("मेष", R.color.aries_background);
            case RashiConstants.RASHI_TAURUS: return new RashiAttributes("वृषभ", R.color.taurus_background);
            case RashiConstants.RASHI_GEMINI: return new RashiAttributes("मिथुन", R.color.gemini_background);
            case RashiConstants.RASHI_CANCER: return new RashiAttributes("कर्क", R.color.cancer_background);
            case RashiConstants.RASHI_LEO: return new RashiAttributes("सिंह", R.color.leo_background);
            case RashiConstants.RASHI_VIRGO: return new RashiAttributes("कन्या", R.color.virgo_background);
            case RashiConstants.RASHI_LIBRA: return new RashiAttributes("तुला", R.color.libra_background);
            case RashiConstants.RASHI_SCORPIO: return new RashiAttributes("वृश्चिक", R.color.scorpio_background);
            case RashiConstants.RASHI_SAGITTARIUS: return new RashiAttributes("धनु", R.color.sagittarius_background);
            case RashiConstants.RASHI_CAPRICORN: return new RashiAttributes("मकर", R.color.capricorn_background);
            case RashiConstants.RASHI_AQUARIUS: return new RashiAttributes("कुंभ", R.color.aquarius_background);
            case RashiConstants.RASHI_PISCES: return new RashiAttributes("मीन", R.color.pisces_background);
            // Any other string, including one in a different letter case, gives null, so callers
            // must check the result.
            default: return null;
        }
    }

    public String getHindiName() {
        return hindiName;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }
}
