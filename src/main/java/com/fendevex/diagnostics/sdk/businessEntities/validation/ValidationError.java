/*
 * Enumerates input validation failures, each carrying a short snake_case code and a human-readable
 * message, both fixed once by the constructor.
 */
package com.fendevex.diagnostics.sdk.businessEntities.validation;

public enum ValidationError {
    ILLEGAL_CATEGORY_TYPE("illegal_category_type", "category type is invalid"),
    ILLEGAL_PROBLEM_TYPE("illegal_problem_type", "problem type is invalid"),
    ILLEGAL_SOLUTION_TYPE("illegal_solution_type", "solution type is invalid"),
    ILLEGAL_START_DATE("illegal_start_date", "start date was not provided"),
    ILLEGAL_END_DATE("illegal_end_date", "end date was not provided"),
    ILLEGAL_DEVICE_ID("illegal_device_id", "device id is either empty or null"),
    /**
     * Unlike the ILLEGAL_ entries, this one reports an empty list of cycles rather than a bad
     * value.
     */
    EMPTY_CYCLES("empty_cycles", "you must provide at least one cycle"),
    ILLEGAL_CYCLE("illegal_cycle", "cycle is invalid"),
    ILLEGAL_SDK_API_KEY("illegal_sdk_api_key", "sdk api key is either empty or null");

    private final String code;
    private final String message;

    ValidationError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the snake_case code, for example "empty_cycles" for EMPTY_CYCLES.
     */
    public String getCode() {
        return code;
    }
}
