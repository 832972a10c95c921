package com.fendevex.shindan.proCare.layers.screen.deviceInfo;

import android.databinding.ObservableField;
import android.graphics.Bitmap;

import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;
import com.fendevex.shindan.proCare.layers.network.ImageDescriptor;
import com.fendevex.shindan.proCare.layers.network.ResponseCallback;
import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.KeyValuePair;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen definition referred by data binding.
 */

public class DeviceInfoScreenModel extends ScreenLayer {

    /**
     * Observable so the bound view updates when the image arrives after onBind returns. It stays
     * empty until a callback sets it.
     */
    public ObservableField<Bitmap> deviceImage = new ObservableField<>();

    private String sessionId;
    private String modelTitle, modelDescription;
    private String buttonTitle, buttonSubtitle, buttonAction, buttonIcon;
    private List<KeyValuePair> items;    //list of device details as <title, description> pairs.
    private String prompt;

    @Override
    protected void onBind() {
        // A missing button, text or table throws before the image load starts, so no image
        // callback is registered in that case.
        loadButton();
        loadModelText();
        loadItems();
        loadDeviceImage();
        loadSessionId();
    }


    private void loadSessionId() {
        sessionId = readSessionId();
    }

    /**
     * Loading device image.
     */
    private void loadDeviceImage() {

        // The descriptor names the image "phoneImage", the same name the failure path passes to
        // getBitmap.
        String imageUrl = getImageId(DeviceInfoKey.DEVICE_IMAGE.toString());

        //Loading the image from server.
        ImageLoader.getInstance().load(new ImageDescriptor(imageUrl, "phoneImage"), new ResponseCallback() {
            // Runs when the image load fails. The error is logged before the stored image is used
            // instead.
            @Override
            public void onResponse(DefaultCelleError error) {
                Bonsai.e("DeviceInfoScreenModel", "failed to download image " + error.toString());

                //falling back to the image stored under "phoneImage".
                deviceImage.set(ImageLoader.getInstance().getBitmap("phoneImage"));
            }

            // The raw response is cast to Bitmap. Any other result type throws ClassCastException
            // inside the callback.
            @Override
            public void onRawResponse(Object result) {
                deviceImage.set((Bitmap) result);
            }
        });

    }

    /**
     * Load <Title, Description> pairs for the list items displayed on the screen.
     */
    private void loadItems() throws NullPointerException {
        this.items = new ArrayList<>();
        KeyValuePair item;

        for(ResultRow row : getTable(DeviceInfoKey.LIST_TITLE_DESCRIPTION.toString()).getRows()) {

            // Each row becomes a title/description pair in table order. An empty table gives an
            // empty list.
            item = new KeyValuePair(row.getKey(), row.getValue());
            this.items.add(item);
        }
    }

    /**
     * loading texts for model title, model description and prompt.
     */
    private void loadModelText() {
        this.modelTitle = getText(DeviceInfoKey.MODEL_TITLE.toString());

        //Capitalize the first letter.
        String description = getText(DeviceInfoKey.MODEL_DESCRIPTION.toString());
        // Only the first character changes: "galaxy s9" becomes "Galaxy s9". An empty description
        // throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        this.modelDescription = description.substring(0, 1).toUpperCase() + description.substring(1);
        this.prompt = getText(DeviceInfoKey.PROMPT.toString());
    }

    /**
     * loading values for button.
     */
    private void loadButton() {
        this.buttonTitle = getButton(DeviceInfoKey.MAIN_BUTTON.toString()).getTitle();
        this.buttonSubtitle = getButton(DeviceInfoKey.MAIN_BUTTON.toString()).getSubtitle();
        this.buttonIcon = getButton(DeviceInfoKey.MAIN_BUTTON.toString()).getIcon();
        this.buttonAction = getButton(DeviceInfoKey.MAIN_BUTTON.toString()).getAction();
    }

    /**
     * Provide the button action tag.
     */
    public String getButtonAction() {
        return buttonAction;
    }

    /**
     * Provide the sessionId.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Provide the title of the device model.
     */
    public String getModelTitle() {
        return modelTitle;
    }

    /**
     * provide the description of the model.
     */
    public String getModelDescription() {
        return modelDescription;
    }

    /**
     * Provide the title of the button
     */
    public String getButtonTitle() {
        return buttonTitle;
    }

    /**
     * Provide the device info which will be displayed in list.
     */
    public List<KeyValuePair> getItems() {
        return items;
    }

    /**
     * Provide the prompt of the list.
     */
    public String getPrompt() {
        return prompt;
    }

}
