/*
 * Plain holder of one day's content: a date, a content id and one public text field per sign, with
 * no behaviour.
 */
package welrozo.info.rashiphal;

public class RashiData {
    public String date;
    public int rashi_content_id;
    public String aries;
    public String taurus;
    public String gemini;
    public String cork;
    public String leo;
    public String virgo;
    public String libra;
    public String scorpio;
    public String sagittarius;
    public String capricorn;
    public String aquarius;
    public String pisces;
}
