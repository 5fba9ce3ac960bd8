package unnamed;

/** Translation modes, each with a numeric code. */
public enum TranslationMode implements CodedEnum {
    UNKNOWN(0),
    TRANSLATE(1);

    private final int code;

    TranslationMode(int code) {
        this.code = code;
    }

    /**
     * Returns a {@link TranslationMode} object for the given {@code code}. {@link #UNKNOWN} is
     * returned if no options exist for the code.
     */
    public static TranslationMode fromCode(int code) {
        // This is a linear scan. A code with no match, including a negative one, returns UNKNOWN,
        // never null.
        for (TranslationMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return UNKNOWN;
    }

    @Override
    public final int getCode() {
        return code;
    }
}
