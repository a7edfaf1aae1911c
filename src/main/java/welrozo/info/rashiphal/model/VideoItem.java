/*
 * Gson fills the four fields by name from the backend's JSON, and getRashinameVideoList builds
 * items directly through the constructor; each getter just returns its field.
 */
package welrozo.info.rashiphal.model;

/**
 * One video, in the JSON shape of the backend's latest-videos list.
 */
public class VideoItem {
    private String id;
    private String name;
    private String url;
    private String thumbnail;

    public VideoItem(String id, String name, String url, String thumbnail) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
