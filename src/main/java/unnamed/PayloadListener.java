/*
 * Callbacks that receive a streamed payload as byte chunks, with completion and error signals.
 */
package unnamed;

public interface PayloadListener {
    void onComplete();

    void onData(byte[] chunk) throws Exception;

    void onError(ErrorInfo error);
}
