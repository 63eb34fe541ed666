/*
 * Serializable holder for a media item's name, type, URL, path and date.
 */
package app.model;

import java.io.Serializable;

public class MediaMeta implements Serializable {
    public String name;
    public String mimeType;
    public String url;
    public String path;
    public String date;

}
