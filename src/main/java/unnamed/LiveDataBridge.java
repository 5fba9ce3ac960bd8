/*
 * Routes channel messages to a LiveData wrapper taken from the first list element, with the branch
 * fixed by kind at construction. Failures inside each try become a reply instead of propagating: a
 * ChannelError supplies its code, message and details, and any other throwable is reported as its
 * simple class name, its toString and a cause-plus-stack-trace string. The observe and remove
 * branches both need owner.holder to have a lifecycle owner, and both check for it before acting.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Handles channel messages chosen by kind: 0 observes, 1 removes observers, any other value reads
 * the current value. Inside the try, each call sends one reply, built with CollectionsKt.listOf on success or
 * CollectionsKt.listOf as a three-part error.
 */
public final class LiveDataBridge
    implements kn {
    public final LiveDataOwner owner;
    public final int kind;

    public LiveDataBridge(LiveDataOwner liveDataOwner, int kind) {
        this.kind = kind;
        this.owner = liveDataOwner;
    }

    @Override
    public final void v(Object message, gp2 reply) {
        switch (this.kind) {
        case 0: {
            // The casts run outside the try, so a message of the wrong shape throws to the caller
            // and no reply is sent.
            List args = (List)message;
            LiveDataWrapper liveDataWrapper = (LiveDataWrapper)args.get(0);
            LiveDataObserver liveDataObserver = (LiveDataObserver)args.get(1);
            List result;
            try {
                // The owner is read once and the same instance is passed to the observe call
                // below.
                bw1 lifecycleOwner = owner.holder.getOwner();
                if (lifecycleOwner == null) {
                    throw new IllegalStateException("LifecycleOwner must be set to observe a LiveData instance.");
                }
                liveDataWrapper.liveData.e(lifecycleOwner, liveDataObserver);
                // A one-element list holding null is the success reply when there is no value to
                // return.
                result = CollectionsKt.listOf(null);
            } catch (Throwable e) {
                if (e instanceof ChannelError) {
                    ChannelError error = (ChannelError)e;
                    result = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
                } else {
                    // For example, the missing-owner check replies with "IllegalStateException",
                    // its toString, and the cause and stack-trace text.
                    result = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), ProtoBuilders.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                }
            }
            reply.g(result);
            return;
        }
        case 1: {
            List args = (List)message;
            LiveDataWrapper liveDataWrapper = (LiveDataWrapper)args.get(0);
            List result;
            try {
                LifecycleHolder lifecycleHolder = owner.holder;
                // getOwner is called twice here, once for the null check and again for the call
                // below.
                if (lifecycleHolder.getOwner() == null) {
                    throw new IllegalStateException("LifecycleOwner must be set to remove LiveData observers.");
                }
                liveDataWrapper.liveData.k(lifecycleHolder.getOwner());
                result = CollectionsKt.listOf(null);
            } catch (Throwable e) {
                if (e instanceof ChannelError) {
                    ChannelError error = (ChannelError)e;
                    result = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
                } else {
                    result = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), ProtoBuilders.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                }
            }
            reply.g(result);
            return;
        }
        default: {
            List args = (List)message;
            LiveDataWrapper liveDataWrapper = (LiveDataWrapper)args.get(0);
            List result;
            try {
                // The success reply carries the call's result as the only element of the list.
                result = CollectionsKt.listOf(liveDataWrapper.liveData.d());
            } catch (Throwable e) {
                if (e instanceof ChannelError) {
                    ChannelError error = (ChannelError)e;
                    result = CollectionsKt.listOf(new Object[]{error.code, error.message, error.details});
                } else {
                    result = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), ProtoBuilders.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                }
            }
            reply.g(result);
            return;
        }
        }
    }
}
