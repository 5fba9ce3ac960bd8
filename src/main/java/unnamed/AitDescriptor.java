/*
 * Immutable pair of an integer control code and a URL, whose toString prints both as
 * Ait(controlCode=…,url=…).
 */
package unnamed;

/**
 * Metadata entry holding a control code and a URL.
 */
public final class AitDescriptor implements Describable {

  /** The control code. */
  public final int controlCode;
  /** The URL. */
  public final String url;

  public AitDescriptor(int controlCode, String url) {
    this.controlCode = controlCode;
    this.url = url;
  }

  @Override
  public String toString() {
    return "Ait(" + "controlCode=" + controlCode + ",url=" + url + ")";
  }
}
