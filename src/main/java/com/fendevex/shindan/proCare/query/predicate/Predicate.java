package com.fendevex.shindan.proCare.query.predicate;

/**
 * A single test on one item; LogicalOperator combines several of them.
 */
public interface Predicate<T> {

    /**
     * Determines whether the given item matches the predicate.
     *
     * @param item The item to evaluate.
     * @return {@code true} if the item matches the predicate, {@code false} otherwise.
     */
    boolean matches(T item);
}
