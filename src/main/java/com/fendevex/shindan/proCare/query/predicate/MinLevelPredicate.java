/*
 * Matches a CelleError whose criteria.level is at least the constructor threshold; with 3, levels
 * 3 and 4 match and 2 does not.
 */
package com.fendevex.shindan.proCare.query.predicate;

import com.fendevex.shindan.proCare.error.CelleError;

public class MinLevelPredicate implements Predicate<CelleError> {

    private final int minLevel;

    public MinLevelPredicate(int level) {
        this.minLevel = level;
    }

    @Override
    public boolean matches(CelleError item) {
        return item.criteria.level >= minLevel;
    }
}
