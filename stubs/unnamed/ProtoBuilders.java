/* Stands in for Kotlin standard-library helpers: the data-class toString step appending two labelled fields. */
package unnamed;

public final class ProtoBuilders {
    public static void appendFields(StringBuilder sb, String label1, Object value1, String label2, Object value2) {
        sb.append(label1).append(value1).append(label2).append(value2);
    }
}
