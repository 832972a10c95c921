/*
 * Lists the screens the app knows, each tied to the string id a screen carries. fromValue maps
 * such a string back to its constant, and toString returns that string.
 */
package com.fendevex.shindan.proCare.layers.screen;

public enum ScreenId {
    SPLASH_SCREEN_ID("SplashScreenID"),
    AUTHENTICATION_SCREEN_ID("AuthenticationScreenID"),
    TERMINATION_SCREEN_ID("TerminationScreenID"),
    TEST_DESCRIPTION_DIALOG_ID("TestDescriptionDialogID"),
    DEVICE_INFO_ID("DeviceInfoID"),
    COSMETIC_CONDITION_SCREEN_ID("CosmeticConditionScreenID"),
    LOCKED_STATUS_SCREEN_ID("LockedStatusScreenID"),
    TESTING_SCREEN_ID("TestingScreenID"),
    RESULTS_SCREEN_WITH_PRICE_ID("ResultsScreenWithPriceID"),
    RESULTS_SCREEN_WITH_NO_PRICE_ID("ResultsScreenWithNoPriceID"),
    CLOSE_APP_ID("CloseAppID"),
    SELECTION_SCREEN_EMPTY_ID("SelectionScreenEmptyID"),
    LOADING_SCREEN_ID("LoadingScreenID"),
    /**
     * The constant name and its string differ; lookups match only the string "SelectionScreenID".
     */
    SELECT_MODE_SCREEN_ID("SelectionScreenID"),
    PAIRING_CODE_SCREEN_ID("PairingScreenID"),
    BOOK_DEVICE_SCREEN_ID("BookDeviceScreenID"),
    END_SESSION_SCREEN_ID("EndSessionID"),
    ALL_TESTS_COMPLETED_ID("AllTestsCompletedID"),
    TEST_SUMMARY_SCREEN_ID("SummaryScreenID"),
    PAIRING_LOADING_SCREEN_ID("PairingLoadingScreenID");

    private final String value;

    ScreenId(String value)
    {
        this.value = value;
    }

    /**
     * Case-sensitive comparison with the stored string; returns false for null.
     */
    public boolean matches(String value)
    {
        return this.value.equals(value);
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose string equals value
     * exactly. A null or unknown value throws IllegalArgumentException with the value as its
     * message; for example, "selectionscreenid" fails because of case.
     */
    public static ScreenId fromValue(String value) throws IllegalArgumentException {
        for (ScreenId element : ScreenId.values())
        {
            if (element.matches(value))
            {
                return element;
            }
        }
        throw new IllegalArgumentException(value);

    }
}
