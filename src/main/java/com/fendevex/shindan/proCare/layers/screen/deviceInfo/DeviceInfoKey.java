/*
 * Lists the lookup ids for the device-info screen's button, model texts, prompt, title, detail
 * list and device image. Each constant's toString returns its id for the layer lookups.
 */
package com.fendevex.shindan.proCare.layers.screen.deviceInfo;

public enum DeviceInfoKey {

    MAIN_BUTTON("DeviceInfoMainButton"),
    MODEL_TITLE("DeviceInfoModelTitle"), MODEL_DESCRIPTION("DeviceInfoModelDescription"), PROMPT("DeviceInfoPrompt"),
    TITLE("DeviceInfoTitleID"),
    LIST_TITLE_DESCRIPTION("DeviceInfoList"),
    DEVICE_IMAGE("DeviceImageUrlID")
    ;


    private final String value;

    DeviceInfoKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
