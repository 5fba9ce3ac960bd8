/*
 * Adapts a three-argument call to the emit method of Emitter, so that emit can be passed where a
 * TriFunction is expected.
 */
package unnamed;

public final class EmitFunctionReference extends MethodReferenceBase implements TriFunction {
    public static final EmitFunctionReference EMIT_REFERENCE = new EmitFunctionReference(3, Emitter.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object apply(Object p0, Object p1, Object p2) {
        // The first argument is the Emitter receiving the call, the second is the emitted value,
        // and the third is the Suspension.
        return ((Emitter) p0).emit(p1, (Suspension) p2);
    }
}
