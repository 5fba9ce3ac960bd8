/*
 * Holds int keys and values in parallel arrays and supports copying and printing the used entries.
 */
package unnamed;

/**
 * Int keys and their values, kept in two parallel arrays; the first {@link #size} entries are used.
 */
public final class IntKeyedArray implements Cloneable {

    public Object[] values;

    public int size;

    public int[] hashes;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        IntKeyedArray that = (IntKeyedArray) super.clone();
        // Both arrays are copied so the clone can change without affecting the original, but the
        // value objects are shared.
        that.hashes = hashes.clone();
        that.values = values.clone();
        return that;
    }

    /**
     * Returns the entries as {@code {key=value, ...}}.
     *
     * @return A string representation of this map.
     */
    @Override
    public final String toString() {
        if (size <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int hash = hashes[i];
            buffer.append(hash);
            buffer.append('=');
            Object value = values[i];
            // A value that is this map prints a marker instead of recursing; hashes {3, 7} with
            // values {"a", this} give "{3=a, 7=(this Map)}".
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
