package welrozo.info.rashiphal;

/**
 * The backend's daily result as JSON: RashiList is missing when no result is available for today.
 */
public class RashiResultData {
    public RashiData[] RashiList;
}
