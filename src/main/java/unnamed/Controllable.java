/*
 * A component that can be started, stopped and released.
 */
package unnamed;

public interface Controllable {
    void start();

    void stop();

    void release();
}
