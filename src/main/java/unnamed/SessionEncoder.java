package unnamed;

public final class SessionEncoder implements Encoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    static {
        Protos.register(Protos.property(ProtoModel.class, new FieldConfig(1, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        // Only a null value gets past the type check; it still fails right after the context cast.
        if (value == null) {
            EncoderContext ctx = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
