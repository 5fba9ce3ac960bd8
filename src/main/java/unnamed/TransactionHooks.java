/*
 * Declares match checks for locks, values and ranges seen by a reader Transaction, and notices
 * when a range is released or a thread blocks; subclasses supply all behavior.
 */
package unnamed;

public abstract class TransactionHooks {
    public abstract boolean matchLock(Transaction reader, LockEntry writeLock, LockEntry readLock);

    public abstract boolean matchValue(Transaction reader, Object writeId, Object readId);

    public abstract boolean matchRange(
            Transaction reader, RangeEntry writeRange, RangeEntry readRange);

    public abstract void onReleased(RangeEntry acquired, RangeEntry released);

    public abstract void onBlocked(
            RangeEntry acquired, Thread blocked);
}
