package com.fendevex.diagnostics.sdk.fsm;

public class OperationParameterUtils {

    /**
     * Throws IllegalStateException when args are fewer than the expected types or one of them is
     * not of its type (null passes).
     */
    public static void validate(Object[] args, Class<?>[] expected) {
        if (args.length < expected.length) {
            throw new IllegalStateException(String.format("Too few parameters: %d given, %d expected", args.length, expected.length));
        }
        for (int i = 0; i < expected.length; i++) {
            if (args[i] != null && !expected[i].isAssignableFrom(args[i].getClass())) {
                throw new IllegalStateException(String.format("The argument in position %d is of type %s but must be of type %s", i, args[i].getClass().getName(), expected[i].getName()));
            }
        }
    }
}
