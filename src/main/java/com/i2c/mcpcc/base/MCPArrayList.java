/*
 * A growable list backed by an array that is also a BaseModel, so it carries the base properties
 * and is serializable. Items live in theItems[0..theSize). Adding to a full array grows it to
 * twice the size plus one. The inner iterator reads that same array by position.
 */
package com.i2c.mcpcc.base;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class MCPArrayList<E> extends BaseModel implements Iterable<E> {
    private static final int DEFAULT_CAPACITY = 10;
    private int theSize;
    private E[] theItems;

    /**
     * Starts empty with room for ten items before the first growth.
     */
    public MCPArrayList() {
        clear();
    }

    private void clear() {
        theSize = 0;
        ensureCapacity(DEFAULT_CAPACITY);
    }

    public boolean add(E item) {
        add(size(), item);
        return true;
    }

    /**
     * Swaps in a new array of newCapacity slots and copies the first size items into it. A request
     * below the current size is ignored, so no item is dropped. Any other request reallocates,
     * which is how trimToSize shrinks the array to exactly size slots.
     */
    public void ensureCapacity(int newCapacity) {
        if (newCapacity < theSize) return;

        E[] old = theItems;
        theItems = (E[]) new Object[newCapacity];
        // nothing to copy on the first allocation
        if (old != null && size() >= 0) System.arraycopy(old, 0, theItems, 0, size());
    }

    public E get(int idx) {
        if (idx < 0 || idx >= size()) throw new ArrayIndexOutOfBoundsException();
        return theItems[idx];
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return new Itr();
    }

    /**
     * Shifts every later item one slot left, then shrinks the size. For size 4 and idx 1, items 2
     * and 3 move to slots 1 and 2.
     */
    public E remove(int idx) {
        E removedItem = theItems[idx];
        if (size() - 1 - idx >= 0)
            System.arraycopy(theItems, idx + 1, theItems, idx, size() - 1 - idx);
        theSize--;
        return removedItem;
    }

    public E set(int idx, E newVal) {
        if (idx < 0 || idx >= size()) throw new ArrayIndexOutOfBoundsException();
        E old = theItems[idx];
        theItems[idx] = newVal;
        return old;
    }

    public int size() {
        return theSize;
    }

    public void trimToSize() {
        ensureCapacity(size());
    }

    /**
     * Appends in the collection's iteration order and returns this list for chaining. Null or
     * empty input leaves it unchanged.
     */
    public MCPArrayList<E> add(Collection<E> items) {
        if (items == null || items.isEmpty())
            return this;
        for (E e : items)
            add(e);
        return this;
    }

    /**
     * Growth comes first so the right shift has a spare slot. For example, a full list of 10 grows
     * to 21 and then moves items idx..9 up by one.
     */
    public void add(int idx, E x) {
        if (theItems.length == size())
            ensureCapacity(size() * 2 + 1);
        if (theSize - idx >= 0) System.arraycopy(theItems, idx, theItems, idx + 1, theSize - idx);
        theItems[idx] = x;
        theSize++;
    }

    /**
     * Reads the live list by index, so changes made through the list show up during iteration.
     */
    private class Itr implements Iterator<E> {
        private int cursor = 0;

        @Override
        public boolean hasNext() {
            return cursor < size();
        }

        @Override
        public E next() {
            if (!hasNext()) throw new NoSuchElementException();
            return theItems[cursor++];
        }

        @Override
        public void remove() {
            // Steps the cursor back onto the item last returned and removes it, so the item that
            // slides into that slot is visited next rather than skipped.
            MCPArrayList.this.remove(--cursor);
        }
    }
}
