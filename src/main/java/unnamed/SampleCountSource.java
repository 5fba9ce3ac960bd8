/*
 * Indexed source that also reports how many samples it holds.
 */
package unnamed;

/**
 * An {@link IndexedSource} that reports a sample count.
 */
public interface SampleCountSource extends IndexedSource {
    int getSampleCount();
}
