package unnamed;

public abstract class Defaults {
  /**
   * This is a compile-time constant, so reading it does not load this class or run the block.
   */
  public static final int DEFAULT_VALUE = 0;

  static {
    // Reading the field makes StaticValues run its static initializer.
    StaticValue value = StaticValues.value;
  }
}
