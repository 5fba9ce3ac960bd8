package unnamed;

public enum StreamFormat {
    PRIV,
    YUV,
    JPEG,
    JPEG_R,
    RAW;

    private static final du0 $ENTRIES = new ArrayEntries(values());

    StreamFormat() {
    }
}
