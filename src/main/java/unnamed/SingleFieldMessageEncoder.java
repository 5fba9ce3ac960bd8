/*
 * Encoder singleton for SingleFieldMessage; the class's one field gets a descriptor when the class
 * initializes.
 */
package unnamed;

public final class SingleFieldMessageEncoder implements Encoder {
    public static final SingleFieldMessageEncoder INSTANCE;

    static {
        SingleFieldMessageEncoder singleFieldMessageEncoder = new SingleFieldMessageEncoder();
        INSTANCE = singleFieldMessageEncoder;
        Class<SingleFieldMessage> cls = SingleFieldMessage.class;
        IntEncodingMode DEFAULT = IntEncodingMode.DEFAULT;
        // The only field is tag 1 with IntEncodingMode.DEFAULT, built by withProtoTag and then
        // buildDescriptor.
        ProtoBuilders.buildDescriptor(ProtoBuilders.withProtoTag(cls, new ProtoTag(1, DEFAULT)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
