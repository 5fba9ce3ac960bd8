/*
 * Encoder singleton for MetricModel; static initialization builds descriptors for its fields.
 */
package unnamed;

public final class MetricModelEncoder implements Encoder {
    public static final MetricModelEncoder INSTANCE;

    static {
        // INSTANCE is assigned before the descriptor calls run.
        MetricModelEncoder metricModelEncoder = new MetricModelEncoder();
        INSTANCE = metricModelEncoder;
        Class<MetricModel> cls = MetricModel.class;
        DefaultPolicy DEFAULT = DefaultPolicy.DEFAULT;
        // Field numbers 1, 2 and 3 are each built with DefaultPolicy.DEFAULT through the same
        // withFieldConfig and buildDescriptor sequence.
        ProtoBuilders.buildDescriptor(ProtoBuilders.withFieldConfig(cls, new FieldConfig(1, DEFAULT)));
        Class<MetricModel> cls2 = MetricModel.class;
        DefaultPolicy DEFAULT2 = DefaultPolicy.DEFAULT;
        ProtoBuilders.buildDescriptor(ProtoBuilders.withFieldConfig(cls2, new FieldConfig(2, DEFAULT2)));
        Class<MetricModel> cls3 = MetricModel.class;
        DefaultPolicy DEFAULT3 = DefaultPolicy.DEFAULT;
        ProtoBuilders.buildDescriptor(ProtoBuilders.withFieldConfig(cls3, new FieldConfig(3, DEFAULT3)));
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
