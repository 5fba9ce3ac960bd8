/*
 * Builds a table that gives each UseCaseType ordinal a case number from 1 to 6; for example,
 * PREVIEW's slot holds 2.
 */
package unnamed;

/** Maps each {@link UseCaseType} ordinal to a switch case index. */
public abstract class UseCaseSwitchMap {
    public static final int[] $SwitchMap$unnamed$UseCaseType;

    static {
        int[] is = new int[UseCaseType.values().length];
        // If a constant is missing from UseCaseType at run time, reading it throws
        // NoSuchFieldError, and only that entry is skipped. Ordinals that get no number stay 0.
        try {
            is[UseCaseType.IMAGE_CAPTURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[UseCaseType.PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[UseCaseType.STREAM_SHARING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[UseCaseType.METERING_REPEATING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[UseCaseType.IMAGE_ANALYSIS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[UseCaseType.VIDEO_CAPTURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$UseCaseType = is;
    }
}
