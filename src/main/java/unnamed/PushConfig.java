/*
 * The shared self push parsing object that PushUtils.config holds; callers read it only so that
 * the class is initialized.
 */
package unnamed;

public final class PushConfig {
}
