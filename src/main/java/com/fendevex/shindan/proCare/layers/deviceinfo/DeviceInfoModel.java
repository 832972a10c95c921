/*
 * Collects three values for a device info screen when bound: the device id from NetworkInfoHelper,
 * plus a feature text and a feature bitmap read through ScreenLayer lookups keyed by FeatureKey
 * ids. The getters return null until onBind runs.
 */
package com.fendevex.shindan.proCare.layers.deviceinfo;

import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import android.graphics.Bitmap;

import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.feature.FeatureKey;

public class DeviceInfoModel extends ScreenLayer {

    private String deviceCode;
    private String featureText;
    private Bitmap featureImage;

    @Override
    protected void onBind() {
        loadDeviceCode();
        loadFeatures();

    }

    private void loadDeviceCode() {
        deviceCode = NetworkInfoHelper.getDeviceId();
    }

    private void loadFeatures() {
        featureText = findAttribute(FeatureKey.FEATURE_TEXT_ID.toString());
        // The bitmap is read directly from ImageLoader, using the feature image property value as
        // the name to look up.
        featureImage = ImageLoader.getInstance().getBitmap(findProperty(FeatureKey.FEATURE_IMAGE_ID.toString()));
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getFeatureText() {
        return featureText;
    }

    public Bitmap getFeatureImage() {
        return featureImage;
    }
}
