/*
 * Generic stack backed by an ArrayList whose last element is the top. push, pop and peek work on
 * that end, and clearTop trims the stack back to a given index. clone copies the list, so the two
 * stacks change separately but share element objects.
 */
package com.chinamobile.mcloud.client.logic.model;

import java.util.ArrayList;

public class NavStack<T> implements Cloneable
{
    private ArrayList<T> arrayList = new ArrayList<T>();

    public void clear()
    {
        if (arrayList != null)
        {
            arrayList.clear();
        }
    }

    /**
     * Keeps elements 0 through index and removes from the end to avoid shifting. For example, with
     * size 5 and index 2 it removes 4 then 3, leaving three. An index outside the list does
     * nothing.
     */
    public void clearTop(int index)
    {
        if (arrayList != null && index >= 0 && index < arrayList.size())
        {
            for (int i = arrayList.size() - 1; i > index; i--)
            {
                arrayList.remove(i);
            }
        }
    }

    public boolean empty()
    {
        if (arrayList == null)
        {
            return true;
        }
        return arrayList.size() == 0;
    }

    /**
     * No bounds check: ArrayList.get throws IndexOutOfBoundsException for a bad index.
     */
    public T get(int index)
    {
        if (arrayList != null)
        {
            return arrayList.get(index);
        }
        return null;
    }

    public int indexOf(T object)
    {
        if (arrayList != null)
        {
            return arrayList.indexOf(object);
        }
        return -1;
    }

    /**
     * Returns the backing list itself, so changes made through it change the stack.
     */
    public ArrayList<T> list()
    {
        return arrayList;
    }

    /**
     * Returns null when empty, which cannot be told apart from a pushed null.
     */
    public T peek()
    {
        if (arrayList != null && arrayList.size() - 1 >= 0)
        {
            return arrayList.get(arrayList.size() - 1);
        }
        return null;
    }

    public T pop()
    {
        if (arrayList != null && arrayList.size() - 1 >= 0)
        {
            return arrayList.remove(arrayList.size() - 1);
        }
        return null;
    }

    public void push(T object)
    {
        if (arrayList != null)
        {
            arrayList.add(object);
        }
    }

    public int size()
    {
        if (arrayList != null)
        {
            return arrayList.size();
        }
        return 0;
    }

    /**
     * Cloneable is implemented, so super.clone succeeds. ArrayList.clone then gives the copy its
     * own list holding the same element references.
     */
    @SuppressWarnings("unchecked")
    @Override
    public NavStack<T> clone()
    {
        NavStack<T> o = null;
        try
        {
            o = (NavStack<T>) super.clone();
            o.arrayList = (ArrayList<T>) arrayList.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return o;
    }
}
