/*
 * Keeps one lazily created registry that maps screen ids to screen model instances, so the same
 * ScreenLayer object is handed out each time that id is requested. getInstance must be called once
 * before getScreen, because the static map is filled only by the private constructor; until then
 * getScreen throws NullPointerException on the null map.
 */
package com.fendevex.shindan.proCare.layers.screen;

import com.fendevex.shindan.proCare.layers.screen.feature.FeatureScreenModel;
import com.fendevex.shindan.proCare.layers.screen.cosmetic.CosmeticScreenModel;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;
import com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel;
import com.fendevex.shindan.proCare.layers.screen.endSession.EndSessionScreenModel;
import com.fendevex.shindan.proCare.layers.screen.blank.BlankScreenModel;
import com.fendevex.shindan.proCare.layers.screen.lockStatus.LockStatusScreenModel;
import com.fendevex.shindan.proCare.layers.screen.pairing.PairingScreenModel;
import com.fendevex.shindan.proCare.layers.deviceinfo.DeviceInfoModel;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeaturesModel;
import com.fendevex.shindan.proCare.layers.summary.SummaryViewModel;
import com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel;
import com.fendevex.shindan.proCare.layers.animation.AnimationModel;

import java.util.HashMap;

/**
 * Screen registry implementation
 */
public class ScreenRegistry {

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static ScreenRegistry instance;
    /**
     * Static so that the static getScreen can read it, but it is filled only when the instance is
     * constructed.
     */
    private static HashMap<ScreenId, ScreenLayer> screens;

    public static ScreenRegistry getInstance() {
        if(instance == null) instance = new ScreenRegistry();
        return instance;
    }

    /**
     * Existing screens map
     * against their name
     */
    private ScreenRegistry()
    {
        // Fifteen of the twenty ids are registered. SPLASH_SCREEN_ID, AUTHENTICATION_SCREEN_ID,
        // CLOSE_APP_ID, SELECTION_SCREEN_EMPTY_ID and ALL_TESTS_COMPLETED_ID have no entry, so
        // getScreen returns null for them.
        screens = new HashMap<>();
        screens.put(ScreenId.DEVICE_INFO_ID, new DeviceInfoScreenModel());
        screens.put(ScreenId.COSMETIC_CONDITION_SCREEN_ID, new CosmeticScreenModel());
        screens.put(ScreenId.LOCKED_STATUS_SCREEN_ID, new LockStatusScreenModel());
        screens.put(ScreenId.TESTING_SCREEN_ID, new AnimationModel());
        screens.put(ScreenId.RESULTS_SCREEN_WITH_PRICE_ID, new ResultsInfoModel());
        // A separate ResultsInfoModel instance from the one under the with-price id, so binding
        // one of them leaves the other's state untouched.
        screens.put(ScreenId.RESULTS_SCREEN_WITH_NO_PRICE_ID, new ResultsInfoModel());
        screens.put(ScreenId.TERMINATION_SCREEN_ID, new HeaderScreenModel());
        screens.put(ScreenId.LOADING_SCREEN_ID, new BlankScreenModel());
        screens.put(ScreenId.SELECT_MODE_SCREEN_ID, new AppFeaturesModel());
        screens.put(ScreenId.PAIRING_CODE_SCREEN_ID, new PairingScreenModel());
        screens.put(ScreenId.TEST_DESCRIPTION_DIALOG_ID, new TestDescriptionScreenModel());
        screens.put(ScreenId.END_SESSION_SCREEN_ID, new EndSessionScreenModel());
        screens.put(ScreenId.BOOK_DEVICE_SCREEN_ID, new FeatureScreenModel());
        screens.put(ScreenId.TEST_SUMMARY_SCREEN_ID, new SummaryViewModel());
        screens.put(ScreenId.PAIRING_LOADING_SCREEN_ID, new DeviceInfoModel());
    }

    /**
     * Get the requested screen instance by Id
     * @param id the ID for the requested screen
     * @return the screen requested
     */
    public static ScreenLayer getScreen(String id) throws NullPointerException {
        // The string goes through ScreenId.fromValue first, so an unknown string throws
        // IllegalArgumentException, while a known but unregistered id returns null. For example,
        // "SelectionScreenID" yields the shared AppFeaturesModel instance, and binding it replaces
        // the screen seen by every earlier caller.
        return screens.get(ScreenId.fromValue(id));
    }
}
