package unnamed;

public final class StreamUseCase {

    public final long value;

    public static final boolean equalsImpl(long j, long other) {
        return j == other;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StreamUseCase && this.value == ((StreamUseCase) obj).value;
    }

    public StreamUseCase(long j) {
        this.value = j;
    }

    @Override
    public final String toString() {
        return "StreamUseCase(value=" + this.value + ")";
    }
}
