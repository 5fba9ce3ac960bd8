/*
 * A reference to SelfPushService.keepAwake(long), as the service hands it to its PushClient: the
 * client calls acquire(ms) to keep the device awake while it connects or shows a push. Only the
 * receiver is kept; the other constructor values name the referenced method.
 */
package unnamed;

import com.zalribex.talky.SelfPushService;

public final class WakeLockHolder {
    public final Object receiver;
    public final int kind;

    public WakeLockHolder(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    public void acquire(long timeoutMs) {
        ((SelfPushService) receiver).keepAwake(timeoutMs);
    }
}
