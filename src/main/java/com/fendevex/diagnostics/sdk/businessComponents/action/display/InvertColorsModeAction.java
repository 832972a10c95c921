/*
 * Works out whether color inversion is supported and currently on, and stores the answer in an
 * InvertColorsModeResults. Two fixed model lists are matched exactly against Build.MODEL. A model
 * in the first list is treated as lacking the feature without consulting SettingsHelper. A model
 * in the second list is reported as supported whenever the feature comes back as unavailable. All
 * other devices depend on SettingsHelper.getColorInversion alone.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.os.Build;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.SettingsHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.HashSet;

public class InvertColorsModeAction extends Action<Object, InvertColorsModeResults> {

    private static HashSet<String> unsupportedModels;
    private static HashSet<String> invertSupportedModels;

    static {
        unsupportedModels = new HashSet<>();
        unsupportedModels.add("GT-S6310");
        unsupportedModels.add("GT-S6310T");
        unsupportedModels.add("GT-S6310N");
        unsupportedModels.add("GT-S6310L");
        unsupportedModels.add("GT-S6312");
        unsupportedModels.add("GT-S7275R");
    }

    static {
        invertSupportedModels = new HashSet<>();
        invertSupportedModels.add("Orange Dive 30");
        invertSupportedModels.add("SM-G850F");
        invertSupportedModels.add("6045Y");
        invertSupportedModels.add("Nexus 6P");
    }

    private final String actionName = "GetInvertColorsModeAction";

    public InvertColorsModeAction() {
    }

    @Override
    protected void performAction() throws Exception {

        InvertColorsModeResults results = new InvertColorsModeResults();

        SettingsHelper.ColorInversionState state = null;

        // HashSet.contains compares the whole string, case-sensitively, so a model name with an
        // extra suffix or different casing is not matched.
        if (unsupportedModels.contains(Build.MODEL)) {
            Bonsai.d(actionName, "device in special cases list - does not support inverted colors mode.");
            state = SettingsHelper.ColorInversionState.FEATURE_NOT_AVAILABLE;
        }

        // state is still null here only when the model is not in the unsupported list. Listed
        // models therefore never trigger the settings lookup.
        if (state == null) {
            state = SettingsHelper.getColorInversion();
        }

        switch (state) {
            case FEATURE_ACTIVATED:
                results.isSupported = true;
                results.isActivated = true;
                break;
            case FEATURE_DEACTIVATED:
                results.isSupported = true;
                results.isActivated = false;
                break;
            case FEATURE_NOT_AVAILABLE:
                // Only the supported flag is overridden for listed models. isActivated is still
                // set to false.
                if (invertSupportedModels.contains(Build.MODEL)) {
                    Bonsai.d(actionName, "device in special cases list - support inverted colors mode.");
                    results.isSupported = true;
                } else {
                    results.isSupported = false;
                }
                results.isActivated = false;
                break;
            // Any other state leaves both flags at their false defaults.
            default:
                break;
        }

        actionResults = results;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected Long getTimeEstimation() {
        return 3000L;
    }
}
