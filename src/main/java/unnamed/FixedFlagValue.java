/*
 * A ValueNode whose state never changes: always ready, never loading, and toSelf returns the same
 * instance.
 */
package unnamed;

/** A value that is always ready and never loading. */
public final class FixedFlagValue extends ValueNode implements ValueState {

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final FixedFlagValue toSelf() {
        return this;
    }
}
