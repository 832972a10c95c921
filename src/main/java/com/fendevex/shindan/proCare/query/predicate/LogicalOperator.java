package com.fendevex.shindan.proCare.query.predicate;

public enum LogicalOperator {
    And("&&") {
        @Override
        public boolean evaluate(Object item, Predicate... predicates) {
            // With null or no predicates, And yields true.
            boolean result = true;
            if (predicates != null && predicates.length > 0) {
                // The loop stops at the first false, so later predicates are not called.
                for (int i = 0; i < predicates.length && result; i++) {
                    result &= predicates[i].matches(item);
                }
            }

            return result;
        }
    },
    Or("||") {
        @Override
        public boolean evaluate(Object item, Predicate... predicates) {
            // With null or no predicates, Or yields false. Every predicate is called, even after
            // one has matched.
            int result = 0;
            if (predicates != null && predicates.length > 0) {
                for (int i = 0; i < predicates.length; i++) {
                    result |= predicates[i].matches(item) ? 1 : 0;
                }
            }

            // Only bit 0 is ever set, so this is true when any predicate matched.
            return (result & 1) != 0;
        }
    };

    private final String symbol;

    /**
     * Constructor for each enum value, storing its symbolic representation.
     *
     * @param symbol The symbol representing the logical operator.
     */
    LogicalOperator(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Evaluates the logical expression using the specified predicates.
     * Each logical operator implements this method differently.
     *
     * @param item     The item to evaluate.
     * @param operands The predicates defining the logical expression.
     * @return {@code true} if the expression evaluates to true, {@code false} otherwise.
     */
    public abstract boolean evaluate(Object item, Predicate... operands);
}
