/*
 * Three mutable int fields, major, minor and patch, all starting at zero.
 */
package unnamed;

public final class Version {
    public int patch;

    public int minor;

    public int major;
}
