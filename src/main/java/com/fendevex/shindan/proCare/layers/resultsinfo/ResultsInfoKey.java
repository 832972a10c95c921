/*
 * Maps each results screen element to the string id that ResultsInfoModel passes to the
 * ScreenLayer lookups. toString returns that id, so callers write key.toString() rather than
 * reading a field.
 */
package com.fendevex.shindan.proCare.layers.resultsinfo;

public enum ResultsInfoKey {
    ZOOM_QR_BUTTON("ZoomQRCodeButtonID"),
    CHECK_AGAIN_BUTTON("CheckAgainButtonID"),
    EXIT_BUTTON("ExitButtonID"),
    LOCATION_BUTTON("LocationButtonID"),
    REPORT_BUTTON("ReportButtonID"),
    MAIL_BUTTON("MailButtonID"),
    MODEL_DESCRIPTION("DeviceModelValueID"),
    MODEL_TITLE("ModelTitleID"),
    BUYBACK_CODE_DESCRIPTION("BuybackCodeValueID"),
    BUYBACK_CODE_TITLE("BuybackCodeTitleID"),
    DEVICE_MOBETARY_VALUE("DeviceMonetaryValueID"),
    LIST_IMAGE_TITLE_DESCRIPTION("ResultsTableID"),
    GET_DEVICE_VALUE("GetTextID"),
    /**
     * This is a separate key from DeviceInfoKey.DEVICE_IMAGE, and the model reads both.
     */
    DEVICE_IMAGE("DeviceImageUrlID"),
    QR_IMAGE("QRCodeImageUrlID");


    private final String id;

    ResultsInfoKey(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
