package unnamed;

import android.util.Range;

public final class SwappedVideoCapabilities implements VideoCapabilities {

    public final VideoCapabilities delegate;

    public SwappedVideoCapabilities(VideoCapabilities delegate) {
        this.delegate = delegate;
        if (!delegate.isValid()) {
            Logger.error("Failed requirement.");
            throw null;
        }
    }

    @Override
    public final Range getWidthRange() {
        return this.delegate.getHeightRange();
    }

    @Override
    public final Range getHeightRange() {
        return this.delegate.getWidthRange();
    }

    @Override
    public final int getHeightAlignment() {
        return this.delegate.getWidthAlignment();
    }

    @Override
    public final int getWidthAlignment() {
        return this.delegate.getHeightAlignment();
    }

    @Override
    public final Range getWidthRangeFor(int i) {
        return this.delegate.getHeightRangeFor(i);
    }

    @Override
    public final Range getHeightRangeFor(int i) {
        return this.delegate.getWidthRangeFor(i);
    }

    @Override
    public final Range getSupportedWidths() {
        return this.delegate.getSupportedWidths();
    }

    @Override
    public final boolean isSupportedSwapped(int i, int i2) {
        return this.delegate.isSupportedSwapped(i2, i);
    }

    @Override
    public final boolean isSupported(int i, int i2) {
        return this.delegate.isSupported(i2, i);
    }

    @Override
    public final boolean isValid() {
        return this.delegate.isValid();
    }
}
