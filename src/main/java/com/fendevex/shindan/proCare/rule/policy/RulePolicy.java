package com.fendevex.shindan.proCare.rule.policy;

import java.util.Collection;

/**
 * Centralized connector to manage related rule mechanism with proper way.
 */
public interface RulePolicy<T> {
    /**
     * ErrorObserver treats a null or empty result as no match.
     */
    Collection<T> apply(T... tokens);
}
