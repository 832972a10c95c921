package com.fendevex.shindan.proCare.mapping;

import f.c.e_2;

/**
 * Base class for a mapper between two classes.
 *
 * Implements the {@link e_2} contract by delegating
 * to {@link #convert(Object)}.
 *
 * */
public abstract class AbstractMapper<From, To> implements e_2<From, To> {

    /**
     * Bridges the e_2 method to convert, so subclasses implement only convert and both calls give
     * the same result.
     */
    @Override
    public To b(From from) {
        return convert(from);
    }

    /**
     * Convert object of type From into an object of type To
     *
     * @param from Object
     *
     * @return To Object
     * */
    public abstract To convert(From from);
}
