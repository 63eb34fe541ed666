/*
 * Mutable holder pairing an integer count with a text label.
 */
package app.model;

public class IndexedLabel {
    public int count;
    public String label;

    public IndexedLabel(int count, String label) {
        this.count = count;
        this.label = label;
    }

}
