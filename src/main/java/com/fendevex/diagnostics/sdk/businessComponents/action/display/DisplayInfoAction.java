/*
 * Reads display settings once and stores them in a DisplayInfoResults: the brightness-unavailable
 * flag, the brightness mode, the brightness level, the screen-off timeout and the touchscreen
 * type. Each setting is read as text through SettingsHelper and is parsed only when it is a plain
 * integer. Otherwise the field keeps its default, which DisplayInfoResults flags as an error. The
 * filled object is assigned to actionResults at the end.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.BrightnessUtils;
import com.fendevex.diagnostics.sdk.utils.SettingsHelper;
import com.fendevex.diagnostics.sdk.utils.TouchscreenHelper;
import com.dordefen.bonsai.Bonsai;

public class DisplayInfoAction extends Action<Object, DisplayInfoResults> {

    private final String actionName = "DisplayInfoAction";

    public DisplayInfoAction() {
    }

    @Override
    protected Long getTimeEstimation() {
        return 100L;
    }

    @Override
    public void performAction() throws Exception {

        DisplayInfoResults results = new DisplayInfoResults();

        if (BrightnessUtils.isBrightnessUnavailable()) {
            results.brightnessUnavailable = true;
        }

        // The brightness mode text is "AUTO" or "MANUAL". DisplayInfoResults only emits it when
        // brightnessUnavailable is set.
        results.brightnessMode = getBrightnessMode();

        String screenBrightness = SettingsHelper.getSystemSetting(Settings.System.SCREEN_BRIGHTNESS);
        if (isNumeric(screenBrightness)) {
            // This parse is not inside a try. A numeric string beyond int range lets
            // NumberFormatException escape performAction, and non-numeric text leaves brightness
            // at -1.
            results.brightness = Integer.parseInt(screenBrightness);
        }

        String screenTimeout = SettingsHelper.getSystemSetting(Settings.System.SCREEN_OFF_TIMEOUT);
        if (isNumeric(screenTimeout)) {
            try {
                // The text is parsed as a long for the never-check. If that check is false and the
                // text exceeds int range, Integer.parseInt throws, the catch logs it, and
                // screenTimeout keeps -99. A timeout of never is stored as -1.
                if (BrightnessUtils.isScreenTimeoutNever(Long.parseLong(screenTimeout))) {
                    results.screenTimeout = -1;
                } else {
                    results.screenTimeout = Integer.parseInt(screenTimeout);
                }
            } catch (NumberFormatException e) {
                Bonsai.d(actionName, "error: cannot pare screen timeout to long", e);
            }
        }

        results.screenType = TouchscreenHelper.getTouchscreenType(DiagnosticsSDK.getContext());

        actionResults = results;
    }

    private String getBrightnessMode() {
        // -111 matches neither brightness-mode constant. A missing or non-integer setting
        // therefore falls to the default branch and gives "MANUAL", just as the manual value does.
        int brightnessMode = -111;
        String enumString = "";
        try {
            brightnessMode = Integer.parseInt(
                SettingsHelper.getSystemSetting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        } catch (Exception e) {
            Bonsai.d("", "getBrightnessMode() error parse mode to int, ", e);
        }
        switch (brightnessMode) {
            case Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:
                enumString = "AUTO";
                break;
            case Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
            default:
                enumString = "MANUAL";
        }
        return enumString;
    }

    private boolean isNumeric(String value) {
        // matches requires the whole string to fit the pattern. "128" and "-5" pass, while null,
        // "", "1.5" and " 12" fail.
        return value != null && value.matches("[-]?[0-9]+");
    }

    @Override
    protected void generateReportEvent(ActionResults result) {
    }

    @Override
    protected void onCancel() {
    }
}
