package com.fendevex.shindan.proCare.query.filter;

import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.rule.policy.BaseRulePolicy;
import com.fendevex.shindan.proCare.query.predicate.LogicalOperator;
import com.fendevex.shindan.proCare.query.predicate.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a policy that filters a collection of tokens based on predicates.
 * This class allows filtering of {@link PressureToken} objects by applying
 * a set of rules (predicates) to the value of each token to determine if it should be included in the result.
 *
 * <p>The class extends {@link BaseRulePolicy} and provides functionality
 * to filter a collection of tokens using predicates and logical operators.
 * </p>
 *
 * @param <T> The type of the values held by the filtered tokens.
 *
 * @see BaseRulePolicy
 * @see PressureToken
 * @see Predicate
 * @see LogicalOperator
 */
public class MatchingCollection<T> extends BaseRulePolicy<PressureToken<T>> {

    /**
     * Constructs a new {@code MatchingCollection} with the specified logical operator and predicates.
     *
     * @param operator The logical operator to be used for combining predicates.
     * @param predicates The predicates applied to the value of each token.
     */
    public MatchingCollection(LogicalOperator operator, Predicate... predicates) {
        super(operator, predicates);
    }

    /**
     * Filters the provided tokens based on the defined predicates.
     * This method iterates over the provided tokens and evaluates the value of each one against the predicates.
     * Tokens that match the criteria are collected into a list and returned.
     *
     * @param elements The tokens to be filtered.
     * @return A collection of tokens that match the predicates, or {@code null} if no tokens match.
     */
    @Override
    public Collection<PressureToken<T>> apply(PressureToken<T>... elements) {
        // The list stays null until the first match, so callers get null, not an empty collection,
        // when the input is null, empty or nothing matches.
        List<PressureToken<T>> collection = null;
        if (elements != null && elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                // The token's value, not the token itself, is tested; a null element fails here
                // with NullPointerException.
                if (operator.evaluate(elements[i].getValue(), predicates)) {
                    // Created on the first match with room for every element, so it never grows
                    // even if all tokens match.
                    collection = collection == null ? new ArrayList<>(elements.length) : collection;
                    collection.add(elements[i]);
                }
            }
        }

        // Null unless at least one token matched.
        return collection;
    }

}
