/*
 * Holds one wallpaper entry. The name and url are set by the constructor or filled by Gson, and
 * two fields can change later: localPath, set once the file is on disk, and progressText, shown
 * over the tile while it is busy.
 */
package app.wallpaper;

/**
 * One wallpaper of the list: a file already in the download folder (localPath set, url "") or an
 * entry of assets/th.json, parsed by Gson from its "name" and "url" keys (localPath null until it
 * has been downloaded).
 */
public class Wallpaper {
    private String name;
    private String url;
    /**
     * null means the file is not on disk yet; setLocalPath records the path once it is.
     */
    private String localPath;
    private String progressText;

    /**
     * Gson fills the fields directly. This constructor is used for files that are already in the
     * folder.
     */
    public Wallpaper(String name, String localPath, String url) {
        this.name = name;
        this.localPath = localPath;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** Text shown over the tile while it is busy; null for none. */
    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }
}
