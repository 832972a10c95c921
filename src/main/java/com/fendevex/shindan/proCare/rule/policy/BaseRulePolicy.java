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
    protected Predicate[] policies;

    /**
     * Basic logical operator definition to indicate which ops will be applied to handled given criteria.
     */
    protected final LogicalOperator ruleSource;

    /**
     * Basic constructor of {BaseRulePolicy}.
     */
    public BaseRulePolicy(LogicalOperator source, Predicate... policies) {
        // The array is stored as passed. policies is not final, so subclasses may replace it;
        // ruleSource is fixed once constructed.
        this.policies = policies;
        ruleSource = source;
    }
}
