/*
 * Saves a resumed value and its state label, then re-enters the owning call with itself.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation {

	public ResumeContinuation(SuspendingCall owner, BaseContinuation completion) {
		super(completion);
		this.owner=owner;
	}

	public final SuspendingCall owner;
	public Object result;
	public int label;

	@Override
	public final Object resumeWith(Object result) {
		this.result = result;
		// The OR sets only the sign bit and keeps the other label bits.
		this.label |= Integer.MIN_VALUE;
		return owner.call(this);
	}
}
