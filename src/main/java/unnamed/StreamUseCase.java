package unnamed;

public final class StreamUseCase {

    public final long value;

    public static final boolean equalsImpl(long first, long second) {
        return first == second;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StreamUseCase && this.value == ((StreamUseCase) obj).value;
    }

    public StreamUseCase(long value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "StreamUseCase(value=" + this.value + ")";
    }
}
