package unnamed;

public final class FoldingFeature {
    public final WindowBounds bounds;
    public final FoldingType type;
    public final FoldingState state;

    public FoldingFeature(WindowBounds bounds, FoldingType type, FoldingState state) {
        this.bounds = bounds;
        this.type = type;
        this.state = state;
        int top = bounds.top;
        if (bounds.right - bounds.left == 0 && bounds.bottom - bounds.top == 0) {
            Logger.error("Bounds must be non zero");
            throw null;
        }
        if (bounds.left != 0) {
            if (top != 0) {
                Logger.error("Bounding rectangle must start at the top or left window edge for folding features");
                throw null;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        Class<?> cls = null;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            cls = obj.getClass();
        }
        if (!(FoldingFeature.class.equals(cls))) {
            return false;
        }
        obj.getClass();
        FoldingFeature feature = (FoldingFeature) obj;
        if (!this.bounds.equals(feature.bounds)) {
            return false;
        }
        if (this.type != feature.type) {
            return false;
        }
        return this.state == feature.state;
    }

    @Override
    public final int hashCode() {
        return ((this.type.hashCode() + (this.bounds.hashCode() * 31)) * 31) + this.state.hashCode();
    }

    @Override
    public final String toString() {
        return FoldingFeature.class.getSimpleName() + " { " + this.bounds + ", type=" + this.type + ", state=" + this.state + " }";
    }
}
