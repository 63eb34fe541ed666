/*
 * Mutable holder pairing a name with an integer size.
 */
package app.model;

public class NamedSize {
    public String name;
    public int size;

    public NamedSize(String name, int size) {
        this.name = name;
        this.size = size;
    }

}
