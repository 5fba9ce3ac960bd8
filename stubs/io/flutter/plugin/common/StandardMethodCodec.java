/*
 * Stands in for Flutter's StandardMethodCodec (INSTANCE is its instance): the engine stand-in
 * passes values in process, so the codec only names itself.
 */
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
