/*
 * A singleton encoder whose static initializer creates the shared INSTANCE, then registers two
 * field descriptors through ProtoBuilders, built from l44 with the numbers 1 and 2 and a54.DEFAULT
 * for e54.class.
 */
package unnamed;

public final class FrameEncoder
    implements nd2 {
    public static final FrameEncoder INSTANCE;

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            od2 encoderContext = (od2)context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        FrameEncoder frameEncoder = new FrameEncoder();
        INSTANCE = frameEncoder;
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(1, a54.DEFAULT)));
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(2, a54.DEFAULT)));
    }
}
