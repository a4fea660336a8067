/*
 * add writes at cursor and wraps to slot 0 at capacity, and contains checks every slot with
 * equals; with capacity 2, adding a, b, c leaves only b and c findable.
 */
package cn.evledex.pns.helper;

/**
 * Fixed-size ring of strings; once full, the oldest entries are overwritten.
 */
public class StringRingBuffer {

    private int capacity;

    private int cursor;

    private String[] items;

    public StringRingBuffer(int capacity) {
        this.capacity = capacity;
        cursor = 0;
        items = new String[capacity];
    }

    public boolean contains(String obj) {
        if (obj == null) {
            return false;
        }

        for (String item : items) {
            if (obj.equals(item)) {
                return true;
            }
        }

        return false;
    }

    public void add(String item) {
        if (cursor >= capacity) {
            cursor = 0;
        }
        items[cursor++] = item;
    }
}
