/*
 * Wraps a NavStack and passes every call straight through to it, exposing only basic stack
 * operations.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter;

import com.chinamobile.mcloud.client.logic.model.NavStack;

public class LocalPathAccessStack<T> {
    /**
     * Created with the object and never replaced, so each instance owns a separate stack.
     */
    private NavStack<T> navStack = new NavStack<>();

    public void clear() {
        navStack.clear();
    }

    public boolean empty() {
        return navStack.empty();
    }

    public T peek() {
        return navStack.peek();
    }

    public T pop() {
        return navStack.pop();
    }

    public void push(T item) {
        navStack.push(item);
    }

    public int size() {
        return navStack.size();
    }

}
