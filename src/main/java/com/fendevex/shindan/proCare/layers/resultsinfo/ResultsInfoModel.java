/*
 * Gathers a results screen's content from the screen description through ScreenLayer lookups and
 * holds it for the view. The content is six buttons (each with text, description, icon and
 * action), the model, buyback and value texts, a table of test results, and two images. onBind
 * fills the buttons, then the texts, then the result rows, then the images. Every field but
 * deviceImage is assigned before onBind returns, and the uninitialised ones are null before that.
 * The device image arrives through an ImageLoader callback and is published through the observable
 * deviceImage field.
 */
package com.fendevex.shindan.proCare.layers.resultsinfo;

import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;
import com.fendevex.shindan.proCare.layers.network.ImageDescriptor;
import com.fendevex.shindan.proCare.layers.network.ResponseCallback;
import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.network.dto.StatusLevel;
import com.fendevex.shindan.proCare.layers.network.dto.ValueIndication;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.TestItem;
import com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoKey;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsInfoModel extends ScreenLayer {

    /**
     * Only these two levels take part in the reason handling in loadResultRows; a row at any other
     * level keeps its level and reason as given.
     */
    private static final List<StatusLevel> displayedSeverities = Arrays.asList(StatusLevel.Error, StatusLevel.Info);
    /**
     * Maps a row id to a localized prefix placed before that row's Info reason. The string is read
     * while the class initialises, so App.getAppContext() must already return a context by then.
     */
    private static final Map<String, String> reasonPrefixes = new HashMap<String, String>() {{
        put("ResultsScreen_BatteryHealthTest", App.getAppContext().getResources().getString(R.string.battery_health_test_indication_reason_prefix));
    }};

    /**
     * Public and observable because the bitmap is set later from the download callback; it holds
     * no value until then.
     */
    public ObservableField<Bitmap> deviceImage = new ObservableField<>();
    private String modelDescription;
    private String modelTitle;
    private String buybackCodeDescription;
    private String buybackCodeTitle;
    private String deviceMonetaryValue;
    private String qrImageUrl;
    private String deviceImageUrl;
    private String deviceValue;
    private String zoomQrIcon;
    private String zoomQrText;
    private String zoomQrDescription;
    private String zoomQrAction;
    private String checkAgainText;
    private String checkAgainDescription;
    private String checkAgainIcon;
    private String checkAgainAction;
    private String exitIcon;
    private String exitText;
    private String exitDescription;
    private String exitAction;
    private String locationIcon;
    private String locationText;
    private String locationDescription;
    private String locationAction;
    private String reportIcon;
    private String reportText;
    private String reportDescription;
    private String reportAction;
    private String mailIcon;
    private String mailText;
    private String mailDescription;
    private String mailAction;
    private List<TestItem> resultRows;
    /**
     * Localized text shown for an empty value or an Info-level reason. It is resolved once per
     * instance at construction, so the app context must exist then.
     */
    private final String skippedValue = App.getAppContext().getResources().getString(R.string.value_skipped);

    /**
     * No loader reads another's fields, but a lookup that throws stops the later loaders and
     * leaves their fields null.
     */
    @Override
    protected void onBind() {
        loadButtons();
        loadTextFields();
        loadResultRows();
        loadImageSection();
    }

    private void loadImageSection() {
        loadDeviceImage();
        loadQrImageUrl();
    }

    private void loadTextFields() {
        loadBuybackCodeDescription();
        loadBuybackCodeTitle();
        loadDeviceValue();
        loadModelDescription();
        loadModelTitle();
        loadDeviceMonetaryValue();
    }

    private void loadDeviceValue() {
        deviceValue = findAttribute(ResultsInfoKey.GET_DEVICE_VALUE.toString());
    }

    private void loadButtons() {
        loadZoomQrButton();
        loadMailButton();
        loadReportButton();
        loadLocationButton();
        loadCheckAgainButton();
        loadExitButton();
    }

    /**
     * Each button loader looks up its component four times by the same key and copies text,
     * description, icon and action. A null component throws NullPointerException before any of
     * that button's fields are set.
     */
    private void loadCheckAgainButton() {
        checkAgainText = findComponent(ResultsInfoKey.CHECK_AGAIN_BUTTON.toString()).getText();
        checkAgainDescription = findComponent(ResultsInfoKey.CHECK_AGAIN_BUTTON.toString()).getDescription();
        checkAgainIcon = findComponent(ResultsInfoKey.CHECK_AGAIN_BUTTON.toString()).getIcon();
        checkAgainAction = findComponent(ResultsInfoKey.CHECK_AGAIN_BUTTON.toString()).getAction();
    }

    private void loadExitButton() {
        exitText = findComponent(ResultsInfoKey.EXIT_BUTTON.toString()).getText();
        exitDescription = findComponent(ResultsInfoKey.EXIT_BUTTON.toString()).getDescription();
        exitIcon = findComponent(ResultsInfoKey.EXIT_BUTTON.toString()).getIcon();
        exitAction = findComponent(ResultsInfoKey.EXIT_BUTTON.toString()).getAction();
    }

    private void loadLocationButton() {
        locationText = findComponent(ResultsInfoKey.LOCATION_BUTTON.toString()).getText();
        locationDescription = findComponent(ResultsInfoKey.LOCATION_BUTTON.toString()).getDescription();
        locationIcon = findComponent(ResultsInfoKey.LOCATION_BUTTON.toString()).getIcon();
        locationAction = findComponent(ResultsInfoKey.LOCATION_BUTTON.toString()).getAction();
    }

    private void loadReportButton() {
        reportText = findComponent(ResultsInfoKey.REPORT_BUTTON.toString()).getText();
        reportDescription = findComponent(ResultsInfoKey.REPORT_BUTTON.toString()).getDescription();
        reportIcon = findComponent(ResultsInfoKey.REPORT_BUTTON.toString()).getIcon();
        reportAction = findComponent(ResultsInfoKey.REPORT_BUTTON.toString()).getAction();
    }

    private void loadMailButton() {
        mailText = findComponent(ResultsInfoKey.MAIL_BUTTON.toString()).getText();
        mailDescription = findComponent(ResultsInfoKey.MAIL_BUTTON.toString()).getDescription();
        mailIcon = findComponent(ResultsInfoKey.MAIL_BUTTON.toString()).getIcon();
        mailAction = findComponent(ResultsInfoKey.MAIL_BUTTON.toString()).getAction();
    }

    private void loadQrImageUrl() {
        String qrUrl = findProperty(ResultsInfoKey.QR_IMAGE.toString());
        // A null or empty property becomes the literal "Empty", so after onBind callers get that
        // word instead of a URL, never null.
        qrImageUrl = TextUtils.isEmpty(qrUrl) ? "Empty" : qrUrl;
    }

    private void loadDeviceMonetaryValue() {
        deviceMonetaryValue = findAttribute(ResultsInfoKey.DEVICE_MOBETARY_VALUE.toString());
    }

    private void loadBuybackCodeTitle() {
        buybackCodeTitle = findAttribute(ResultsInfoKey.BUYBACK_CODE_TITLE.toString());
    }

    private void loadBuybackCodeDescription() {
        buybackCodeDescription = findAttribute(ResultsInfoKey.BUYBACK_CODE_DESCRIPTION.toString());
    }

    private void loadModelDescription() {
        String modelDescription = findAttribute(ResultsInfoKey.MODEL_DESCRIPTION.toString());
        // Upper-cases only the first character, e.g. "galaxy s9" becomes "Galaxy s9". The
        // attribute must be non-empty, since substring(0, 1) throws on an empty string and on
        // null.
        this.modelDescription = modelDescription.substring(0, 1).toUpperCase() + modelDescription.substring(1);
    }

    private void loadModelTitle() {
        modelTitle = findAttribute(ResultsInfoKey.MODEL_TITLE.toString());
    }

    /**
     * deviceImageUrl keeps this screen's DEVICE_IMAGE property, but the download uses the property
     * found under DeviceInfoKey.DEVICE_IMAGE. The descriptor name "phoneImage" is also the name
     * read on the fallback path.
     */
    private void loadDeviceImage() {
        deviceImageUrl = findProperty(ResultsInfoKey.DEVICE_IMAGE.toString());
        String imageUrl = findProperty(DeviceInfoKey.DEVICE_IMAGE.toString());
        ImageLoader.getInstance().load(new ImageDescriptor(imageUrl, "phoneImage"), new ResponseCallback() {

            // On the error path it logs the error and sets whatever bitmap ImageLoader returns for
            // the name "phoneImage".
            @Override
            public void onResponse(DefaultCelleError error) {
                Bonsai.e("ResultsInfoScreenModel", "failed to download image " + error.toString());
                deviceImage.set(ImageLoader.getInstance().getBitmap("phoneImage"));
            }

            // The result is cast to Bitmap, so any other type throws ClassCastException inside the
            // callback.
            @Override
            public void onRawResponse(Object result) {
                deviceImage.set((Bitmap) result);
            }
        });

    }

    /**
     * Builds one TestItem per row of the results table, in row order. A row with a plain value is
     * shown as is. Otherwise its ValueIndication supplies value, reason and level, which are
     * adjusted below. A null element or row list throws NullPointerException.
     */
    private void loadResultRows() throws NullPointerException {
        resultRows = new ArrayList<>();

        for (ResultRow row : findElement(ResultsInfoKey.LIST_IMAGE_TITLE_DESCRIPTION.toString()).getRows()) {

            String text = row.getValue();
            String testId = row.getId();
            String indicationReason = null;
            StatusLevel indicationStatusLevel = null;
            TestItem testItem = null;
            // Plain rows carry no level, so indicationStatusLevel stays null. Because equals(null)
            // is false, the final check keeps these rows.
            if (text != null) {
                testItem = new TestItem(row.getKey(), text, null, null, row.getId(), null, null);
            } else {
                ValueIndication valueIndication = row.getValueJson();
                if (valueIndication != null) {
                    text = valueIndication.getValue();
                    indicationReason = valueIndication.getIndicationReason();
                    indicationStatusLevel = valueIndication.getStatusLevel();
                    // For example, value "" at Error level displays skippedValue.
                    if (TextUtils.isEmpty(text)) {
                        text = skippedValue;
                    }

                    // Rows with a reason are shown at Info level; Info rows show the skipped value and a prefixed reason
                    if (displayedSeverities.contains(indicationStatusLevel) && !TextUtils.isEmpty(indicationReason)) {
                        // Worked cases: Error with value "85%" and reason "worn" keeps text "85%"
                        // but becomes Info. Info with value "85%" and any non-empty reason shows
                        // skippedValue instead. Both end up with the Info bitmap below.
                        if (indicationStatusLevel == StatusLevel.Info) {
                            text = skippedValue;
                            String indicationReasonPrefix = reasonPrefixes.get(testId);
                            // Only test ids present in reasonPrefixes get a prefix; e.g.
                            // "ResultsScreen_BatteryHealthTest" with reason "worn" yields the
                            // battery prefix followed by "worn". Other ids keep the reason
                            // unchanged.
                            if (!TextUtils.isEmpty(indicationReason) && indicationReasonPrefix != null) {
                                indicationReason = indicationReasonPrefix + indicationReason;
                            }
                        }
                        // From here on, Error rows with a reason are reported at Info. This
                        // selects the Info bitmap and changes how the log-level check below treats
                        // them.
                        indicationStatusLevel = StatusLevel.Info;
                    }
                    // The status icon is fetched by the level's enum name, e.g. Info looks up
                    // bitmap "Info". The indication must supply a non-null level: null fails the
                    // displayedSeverities check, and name() then throws NullPointerException.
                    testItem = new TestItem(row.getKey(), text, ImageLoader.getInstance().getBitmap(indicationStatusLevel.name()), indicationReason, row.getId(), null, null);

                } else {
                    // A row with neither value nor indication still appears, with empty text and
                    // no level, so the final check keeps it.
                    testItem = new TestItem(row.getKey(), "", null, null, row.getId(), null,null);
                }
            }
            // Drops only indication rows whose final level equals the configured log level and
            // whose reason is null. An empty but non-null reason keeps the row, and reasoned Error
            // and Info rows always reach here with a reason.
            if (AppConfig.LogConfig.logLevel.equals(indicationStatusLevel) && (indicationReason == null)) {
               continue;
            }
            resultRows.add(testItem);
        }
    }

    /**
     * Follows the other button loaders: four lookups by one key, and a null component throws
     * before any field is set.
     */
    private void loadZoomQrButton() {
        zoomQrIcon = findComponent(ResultsInfoKey.ZOOM_QR_BUTTON.toString()).getIcon();
        zoomQrText = findComponent(ResultsInfoKey.ZOOM_QR_BUTTON.toString()).getText();
        zoomQrDescription = findComponent(ResultsInfoKey.ZOOM_QR_BUTTON.toString()).getDescription();
        zoomQrAction = findComponent(ResultsInfoKey.ZOOM_QR_BUTTON.toString()).getAction();

    }

    /**
     * Null before onBind. Afterwards it is the same list instance loadResultRows filled, so
     * changes made by a caller are seen here.
     */
    public List<TestItem> getResultRows() {
        return resultRows;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public String getExitText() {
        return exitText;
    }

    public String getBuybackCodeTitle() {
        return buybackCodeTitle;
    }

    public String getBuybackCodeDescription() {
        return buybackCodeDescription;
    }

    public String getDeviceMonetaryValue() {
        return deviceMonetaryValue;
    }

    public String getQrImageUrl() {
        return qrImageUrl;
    }

    public String getCheckAgainIcon() {
        return checkAgainIcon;
    }

    public String getCheckAgainText() {
        return checkAgainText;
    }

    public String getCheckAgainAction() {
        return checkAgainAction;
    }

    public String getExitIcon() {
        return exitIcon;
    }

    public String getExitAction() {
        return exitAction;
    }

    public String getDeviceValue() {
        return deviceValue;
    }
}
