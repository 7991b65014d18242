/*
 * Holds the items of a priority-2 play task in a queue. nextItem takes them from the front, one
 * per call, so they play in the order the collection gave them.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

/**
 * A play task of several items played one after another (priority 2 in AudioPlayManager's queue).
 */
public class ItemList extends ListenerHub {

    /** One item: its type (1: an audio file or URL) and its text (the file or URL). */
    public static class Item {
        public final int type;
        public final String text;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }

    private final Deque<Item> items;

    public ItemList(Collection<Item> items) {
        // The collection is copied, so later changes to it do not affect the task. ArrayDeque
        // takes no null elements and throws on one.
        this.items = new ArrayDeque<>(items);
        this.taskId = createTaskId();
        this.priority = 2;
    }

    /** The next item to play, or null when all were played. */
    public synchronized Item nextItem() {
        return items.pollFirst();
    }
}
