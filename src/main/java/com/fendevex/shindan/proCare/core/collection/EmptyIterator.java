package com.fendevex.shindan.proCare.core.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over no elements.
 */
public class EmptyIterator<T> implements Iterator<T> {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        throw new NoSuchElementException();
    }
}
