/*
 * An IOException that also records an int status code; the constructors pair the code with a
 * cause, a message, both or neither, and the code cannot change afterwards.
 */
package unnamed;

import java.io.IOException;

public class StatusIoException extends IOException {
    public final int statusCode;

    public StatusIoException(Exception cause, int responseCode) {
        super(cause);
        this.statusCode = responseCode;
    }
    public StatusIoException(String message, int responseCode) {
        super(message);
        this.statusCode = responseCode;
    }
    public StatusIoException(String message, Exception cause, int responseCode) {
        super(message, cause);
        this.statusCode = responseCode;
    }
    public StatusIoException(int responseCode) {
        this.statusCode = responseCode;
    }
}
