/*
 * Keeps time ranges in a list ordered by start time and answers queries about a position. add
 * inserts each range in order, and every query relies on that order to stop at the first range
 * that starts after the position. getCuesAt gathers the cues of the ranges that cover a position,
 * getNextBoundary and getLastEndBefore find the nearest edges around it, and trimBefore drops
 * ranges that ended before it.
 */
package unnamed;

import java.util.ArrayList;

public final class TimeRangeList implements TimeRangeTracker {
    public static final ComparatorPair ORDER = new ComparatorPair(
            new KeyComparator(new ValueGetter(27), Key.START),
            new KeyComparator(new ValueGetter(28), Key.END)
    );
    /**
     * Sorted by startTime, with equal starts kept in insertion order; any code that changes the
     * list outside add must keep this order.
     */
    public final ArrayList ranges = new ArrayList();

    @Override
    public final long getNextBoundary(long position) {
        // This value marks that no candidate has been found yet.
        long j = -9223372036854775807L;
        int i = 0;
        // Example: ranges [0,10), [5,20) and [30,40) at position 7 give ends 10 and 20, then start
        // 30 stops the loop, so the result is 10; at position 25 the result is 30, and at position
        // 50 no range qualifies.
        while (i < this.ranges.size()) {
            long rangeStart = ((TimeRange) this.ranges.get(i)).startTime;
            long rangeEnd = ((TimeRange) this.ranges.get(i)).endTime;
            if (position >= rangeStart) {
                if (position < rangeEnd) {
                    if (j == -9223372036854775807L) {
                        j = rangeEnd;
                    } else {
                        j = Math.min(j, rangeEnd);
                    }
                }
                i++;
            } else {
                if (j == -9223372036854775807L) {
                    j = rangeStart;
                } else {
                    j = Math.min(j, rangeStart);
                }
                break;
            }
        }
        if (j != -9223372036854775807L) {
            return j;
        }
        // Long.MIN_VALUE means that no boundary exists after the position.
        return Long.MIN_VALUE;
    }

    @Override
    public final boolean add(TimeRange timeRange, long position) {
        long start = timeRange.startTime;
        ValidationUtils.check(start != -9223372036854775807L);
        ValidationUtils.check(timeRange.duration != -9223372036854775807L);
        // Reports whether the position falls inside the new range, with the end excluded.
        boolean active = start <= position && position < timeRange.endTime;
        // Scans from the back, so a range that arrives in start order costs one comparison; it
        // goes after the last range whose start is not greater.
        for (int i = this.ranges.size() - 1; i >= 0; i--) {
            if (start >= ((TimeRange) this.ranges.get(i)).startTime) {
                this.ranges.add(i + 1, timeRange);
                return active;
            }
        }
        this.ranges.add(0, timeRange);
        return active;
    }

    @Override
    public final ImmutableList getCuesAt(long position) {
        if (!this.ranges.isEmpty() && position >= ((TimeRange) this.ranges.get(0)).startTime) {
            ArrayList activeRanges = new ArrayList();
            for (int i = 0; i < this.ranges.size(); i++) {
                TimeRange current = (TimeRange) this.ranges.get(i);
                if (position >= current.startTime && position < current.endTime) {
                    activeRanges.add(current);
                }
                // Later ranges start even later, so none of them can cover the position.
                if (position < current.startTime) {
                    break;
                }
            }
            SortedList sorted = ImmutableList.sort(ORDER, activeRanges);
            ImmutableListBuilder builder = ImmutableList.builder();
            for (int i = 0; i < sorted.size; i++) {
                builder.add(((TimeRange) sorted.get(i)).cues);
            }
            return builder.build();
        } else {
            return SortedList.EMPTY_LIST;
        }
    }

    @Override
    public final void clear() {
        this.ranges.clear();
    }

    @Override
    public final long getLastEndBefore(long position) {
        if (!this.ranges.isEmpty() && position >= ((TimeRange) this.ranges.get(0)).startTime) {
            // Starts from the first range's start, so a position inside the first range returns
            // that start. Example: ranges [0,10) and [5,20) give 10 at position 12 and 20 at
            // position 25.
            long previousEnd = ((TimeRange) this.ranges.get(0)).startTime;
            for (int i = 0; i < this.ranges.size(); i++) {
                long currentStart = ((TimeRange) this.ranges.get(i)).startTime;
                long currentEnd = ((TimeRange) this.ranges.get(i)).endTime;
                if (currentEnd <= position) {
                    previousEnd = Math.max(previousEnd, currentEnd);
                } else if (currentStart > position) {
                    return previousEnd;
                } else {
                    previousEnd = Math.max(previousEnd, currentStart);
                }
            }
            return previousEnd;
        }
        return -9223372036854775807L;
    }

    @Override
    public final void trimBefore(long position) {
        int i = 0;
        while (i < this.ranges.size()) {
            long startTime = ((TimeRange) this.ranges.get(i)).startTime;
            // Removes only ranges that start and end strictly before the position, so a range that
            // ends exactly at the position is kept. The decrement offsets the increment below, so
            // the element shifted into slot i is checked next.
            if (position > startTime && position > ((TimeRange) this.ranges.get(i)).endTime) {
                this.ranges.remove(i);
                i--;
            } else if (position < startTime) {
                return;
            }
            i++;
        }
    }
}
