/*
 * An immutable holder pairing a Config with two flags, enabled and cached, fixed at construction.
 */
package unnamed;

public final class FlaggedValue {
    public final boolean cached;
    public final boolean enabled;
    public final Config config;

    public FlaggedValue(Config config, boolean enabled, boolean cached) {
        this.config = config;
        this.enabled = enabled;
        this.cached = cached;
    }
}
