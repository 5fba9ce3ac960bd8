/*
 * Protobuf message that holds an int version (field 1) and a byte-string key value (field 3). The
 * static block registers one shared default instance, and parseFrom, parser and newBuilder all
 * start from it. The protobuf runtime calls dynamicMethod to get the field layout, the parser,
 * builders and fresh mutable instances.
 */
package unnamed;

public final class KeyValueMessage extends GeneratedMessage {
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * Created lazily in dynamicMethod; it is volatile so that the double-checked locking there
     * publishes a fully built parser.
     */
    private static volatile Parser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyValueMessage DEFAULT_INSTANCE = new KeyValueMessage();
    private int version_;
    /**
     * Starts as the empty byte string, so an unset field never reads as null.
     */
    private ByteString keyValue_ = ByteString.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(KeyValueMessage.class, DEFAULT_INSTANCE);
    }

    public static KeyValueMessageBuilder newBuilder() {
        return (KeyValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses without the required-field check, so absent fields keep their defaults.
     */
    public static KeyValueMessage parseFrom(ByteString byteString, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return (KeyValueMessage) GeneratedMessage.parsePartialFrom(DEFAULT_INSTANCE, byteString, registry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Replaces the field on the given instance in place instead of building a copy.
     */
    public static void setKeyValue(KeyValueMessage message, ArrayByteString keyValue) {
        message.keyValue_ = keyValue;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method) {
        switch (method) {
            case BUILD_MESSAGE_INFO:
                // The field names follow field-number order, 1 and then 3, matching the declared
                // fields.
                Object[] objects = {"version_", "keyValue_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValueMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ParserImpl();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // The message has no required fields, so every instance reports itself as
                // initialized.
                return (byte) 1;
            case NEW_BUILDER:
                return new KeyValueMessageBuilder(DEFAULT_INSTANCE);
            case NEW_MUTABLE_INSTANCE:
                return new KeyValueMessage();
            default:
                throw null;
        }
    }
}
