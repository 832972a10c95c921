package com.fendevex.shindan.proCare.rule.policy;

import com.fendevex.shindan.proCare.query.predicate.LogicalOperator;
import com.fendevex.shindan.proCare.query.predicate.Predicate;

/**
 * Base implementation of {RulePolicy}.
 */
abstract public class BaseRulePolicy<T> implements RulePolicy<T> {
    /**
     * Basic predication policy object definition.
     */
    protected Predicate[] predicates;

    /**
     * Basic logical operator definition to indicate which ops will be applied to handled given criteria.
     */
    protected final LogicalOperator operator;

    /**
     * Basic constructor of {BaseRulePolicy}.
     */
    public BaseRulePolicy(LogicalOperator operator, Predicate... predicates) {
        // The array is stored as passed. predicates is not final, so subclasses may replace it;
        // operator is fixed once constructed.
        this.predicates = predicates;
        this.operator = operator;
    }
}
