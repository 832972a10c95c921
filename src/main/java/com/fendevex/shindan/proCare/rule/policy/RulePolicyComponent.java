/*
 * Declares how a rule policy is provided: the module keeps a logical operator and a predicate
 * array, and each provision wraps them in a new MatchingCollection exposed as a RulePolicy.
 */
package com.fendevex.shindan.proCare.rule.policy;

import com.fendevex.shindan.proCare.query.filter.MatchingCollection;
import com.fendevex.shindan.proCare.query.predicate.LogicalOperator;
import com.fendevex.shindan.proCare.query.predicate.Predicate;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * Component entity to manage logical structure of procedure
 */
@Component(modules = RulePolicyComponent.RulePolicyModule.class)
public interface RulePolicyComponent {
    @Named("apply_rule_policy")
    RulePolicy rulePolicy();

    @Module
    class RulePolicyModule {
        final private LogicalOperator operator;

        final private Predicate[] predicates;

        /**
         * Basic constructor of {RulePolicyModule}.
         */
        public RulePolicyModule(LogicalOperator operator, Predicate... predicates) {
            this.operator = operator;
            // The varargs array is kept as passed, so every policy this module builds shares it.
            this.predicates = predicates;
        }

        /**
         * Provision entity to build up concrete business rule policy instance.
         */
        @Provides
        @Named("apply_rule_policy")
        public RulePolicy provideRulePolicy() {
            // No scope is declared, so each request builds a distinct instance.
            return new MatchingCollection<>(operator, predicates);
        }
    }
}
