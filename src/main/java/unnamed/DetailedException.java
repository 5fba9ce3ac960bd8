/*
 * A checked exception that keeps the FormatInfo involved, built from either a cause or a message;
 * details is stored as given.
 */
package unnamed;

public final class DetailedException extends Exception {
    /**
     * The format associated with the exception.
     */
    public final FormatInfo details;

    public DetailedException(Exception cause, FormatInfo format) {
        super(cause);
        this.details = format;
    }

    public DetailedException(String message, FormatInfo format) {
        super(message);
        this.details = format;
    }

}
