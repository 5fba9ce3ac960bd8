/* Stands in for Kotlin standard-library helpers: a holder whose static field Defaults reads to load it. */
package unnamed;

final class StaticValues {
    static final StaticValue value = new StaticValue();
}

final class StaticValue {
}
