/*
 * Holds a media file's path and an integer kind set at construction.
 */
package app.model;

public class VideoItem {
	public String path;
	public int kind;

	public VideoItem(String path, String name, int kind) {
		this.path = path;
		this.kind = kind;
	}
}
