package com.fendevex.shindan.proCare.mapping;

import rx.functions.Func1;

/**
 * Base class for a mapper between two classes.
 *
 * Implements the {@link Func1} contract by delegating
 * to {@link #map(Object)}.
 *
 * */
public abstract class AbstractMapper<From, To> implements Func1<From, To> {

    /**
     * Bridges the Func1 method to map, so subclasses implement only map and both calls give
     * the same result.
     */
    @Override
    public To call(From from) {
        return map(from);
    }

    /**
     * Convert object of type From into an object of type To
     *
     * @param from Object
     *
     * @return To Object
     * */
    public abstract To map(From from);
}
