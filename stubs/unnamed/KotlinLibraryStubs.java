/* Compile-only stand-in for Kotlin stdlib and coroutines types (continuations, enum entries, job states). */
package unnamed;

abstract class BaseContinuation {
    BaseContinuation(BaseContinuation completion) {}

    abstract Object resumeWith(Object result);
}

interface SuspendingCall {
    Object call(BaseContinuation continuation);
}

interface du0 {}

class ArrayEntries implements du0 {
    ArrayEntries(Enum[] entries) {}
}

class ValueNode {}

interface ValueState {
    boolean isReady();

    boolean isLoading();

    ValueNode toSelf();
}
