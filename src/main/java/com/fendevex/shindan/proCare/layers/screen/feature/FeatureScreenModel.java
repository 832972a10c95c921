/*
 * On binding, reads the session id and then loads two texts and two bitmaps for the feature
 * screen. The getters return those fields, which are null before binding.
 */
package com.fendevex.shindan.proCare.layers.screen.feature;

import android.graphics.Bitmap;

import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

public class FeatureScreenModel extends ScreenLayer{

    private String sessionId;
    private Bitmap image;
    private String description;
    private Bitmap featureImage;
    private String featureTextId;

    @Override
    protected void onBind() {
        loadSessionId();
        loadContent();
    }

    private void loadSessionId() {
        sessionId = readSessionId();
    }

    private void loadContent() {

        description = getText(FeatureKey.DESCRIPTION_TEXT.toString());
        // Despite the field name, this holds the text found under FEATURE_TEXT_ID, not an id.
        featureTextId = getText(FeatureKey.FEATURE_TEXT_ID.toString());
        // Each image takes two steps: getImageId resolves the key to an image id, and
        // ImageLoader.getBitmap then turns that id into the bitmap that is stored.
        image = ImageLoader.getInstance().getBitmap(getImageId(FeatureKey.IMAGE_ID.toString()));
        featureImage = ImageLoader.getInstance().getBitmap(getImageId(FeatureKey.FEATURE_IMAGE_ID.toString()));
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDescription() {
        return description;
    }

    public String getFeatureTextId() {
        return featureTextId;
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getFeatureImage() {
        return featureImage;
    }
}
