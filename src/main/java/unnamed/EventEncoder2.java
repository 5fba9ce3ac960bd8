package unnamed;

public final class EventEncoder2 implements Encoder {

    public static final EventEncoder2 INSTANCE;

    static {
        EventEncoder2 encoder = new EventEncoder2();
        INSTANCE = encoder;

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
