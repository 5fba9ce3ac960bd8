/*
 * Orders conversation histories by their latest message, newest first (the group summary's lines).
 */
package unnamed;

import java.util.Comparator;

public final class RecentFirst implements Comparator<Conversation> {
    public RecentFirst(int kind) {
    }

    @Override
    public int compare(Conversation a, Conversation b) {
        return Long.compare(latest(b), latest(a));
    }

    private static long latest(Conversation conversation) {
        long latest = 0L;
        for (Object message : conversation.messages) {
            latest = Math.max(latest, ((HistoryMessage) message).timestamp);
        }
        return latest;
    }
}
