/*
 * A singleton encoder whose static initializer creates the shared INSTANCE and then registers six
 * field descriptors through ProtoBuilders, each built from l44 with one of the numbers 1 through 6
 * and a54.DEFAULT for e54.class; this registration runs once, when the class is first initialized.
 */
package unnamed;

public final class EventEncoder
    implements nd2 {
    public static final EventEncoder INSTANCE;

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            od2 encoderContext = (od2)context;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        EventEncoder eventEncoder = new EventEncoder();
        INSTANCE = eventEncoder;
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(1, a54.DEFAULT)));
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(2, a54.DEFAULT)));
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(3, a54.DEFAULT)));
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(4, a54.DEFAULT)));
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(5, a54.DEFAULT)));
        ProtoBuilders.register(ProtoBuilders.field(e54.class, new l44(6, a54.DEFAULT)));
    }
}
