package com.fendevex.shindan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fendevex.shindan.R;

/**
 * Binds a DeviceInfoScreenModel and a BrandingConfig onto the device info views. It also listens
 * to the model's observable deviceImage, so a new bitmap appears without calling setDeviceInfo
 * again.
 */
public class DeviceInfoBindingHdpiImpl extends DeviceInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 8 to 14 are found by view id. Indexes 0 to 7 are not listed here; most of those
        // are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.logo_image, 8);
        sViewsWithIds.put(R.id.device_info_title_description_list, 9);
        sViewsWithIds.put(R.id.animation_layout, 10);
        sViewsWithIds.put(R.id.device_info_animation_view_in, 11);
        sViewsWithIds.put(R.id.device_info_animation_view_out, 12);
        sViewsWithIds.put(R.id.static_wave, 13);
        sViewsWithIds.put(R.id.button_layout, 14);
    }
    // bit 0: deviceImage, bit 1: deviceInfo, bit 2: pageConfig, bit 3: invalidate all
    private long mDirtyFlags = -1L;

    public DeviceInfoBindingHdpiImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 is the bindings array size, one above the highest index used, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DeviceInfoBindingHdpiImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, which holds deviceInfo.deviceImage.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (cmc.com.ensoview.CustomRingThreeLayersButtonSmall) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[13]
            );
        this.titleText.setTag(null);
        this.ringButton.setTag(null);
        this.subtitleText.setTag(null);
        this.bitmapImage.setTag(null);
        this.modelDescriptionText.setTag(null);
        this.modelTitleText.setTag(null);
        this.sessionIdText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with only the invalidate-all bit, so the first pass takes every
        // branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 and 11 must match the ids that setDeviceInfo and setPageConfig pass to
        // notifyPropertyChanged. Other ids return false.
        if (12 == variableId) {
            setDeviceInfo((com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel) variable);
        }
        else if (11 == variableId) {
            setPageConfig((com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceInfo(@Nullable com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel deviceInfo) {
        this.deviceInfo = deviceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPageConfig(@Nullable com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig pageConfig) {
        this.pageConfig = pageConfig;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. The cast holds because executeBindings registers nothing but
        // deviceInfo.deviceImage in that slot.
        switch (localFieldId) {
            case 0 :
                return onBitmapChanged((android.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }
    private boolean onBitmapChanged(android.databinding.ObservableField<android.graphics.Bitmap> deviceInfoDeviceImage, int fieldId) {
        // ObservableField.set reports field id 0. Setting bit 0 reruns only the image binding, and
        // returning true asks for a rebind. Other field ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take the flags and clear them under the lock. A change that arrives during the pass sets
        // a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel deviceInfo = this.deviceInfo;
        java.lang.String deviceInfoButtonTitle = null;
        android.graphics.Bitmap deviceInfoDeviceImageBitmap = null;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle pageConfigGetTextStyleDefault = null;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle pageConfigGetTextStyleLink = null;
        int pageConfigGetColorBackgroundColorArgb = 0;
        java.lang.String deviceInfoPrompt = null;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingColor pageConfigGetColorBackground = null;
        android.databinding.ObservableField<android.graphics.Bitmap> deviceInfoDeviceImage = null;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig pageConfig = this.pageConfig;
        java.lang.String deviceInfoModelDescription = null;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle pageConfigGetTextStylePageTitle = null;
        java.lang.String deviceInfoSessionId = null;
        com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle pageConfigGetButtonBtnAction = null;
        java.lang.String deviceInfoModelTitle = null;

        // 0xb covers deviceImage, deviceInfo and invalidate-all. The image must be re-read when
        // either the observable itself or the model that holds it changes.
        if ((dirtyFlags & 0xbL) != 0) {


            // 0xa narrows this to deviceInfo or invalidate-all, so a bitmap change alone skips the
            // text getters.
            if ((dirtyFlags & 0xaL) != 0) {
                if (deviceInfo != null) {
                    // read deviceInfo.buttonTitle
                    deviceInfoButtonTitle = deviceInfo.getButtonTitle();
                    // read deviceInfo.modelDescription
                    deviceInfoModelDescription = deviceInfo.getModelDescription();
                    // read deviceInfo.sessionId
                    deviceInfoSessionId = deviceInfo.getSessionId();
                    // read deviceInfo.prompt
                    deviceInfoPrompt = deviceInfo.getPrompt();
                    // read deviceInfo.modelTitle
                    deviceInfoModelTitle = deviceInfo.getModelTitle();
                }
            }


                if (deviceInfo != null) {
                    // read deviceInfo.deviceImage
                    deviceInfoDeviceImage = deviceInfo.deviceImage;
                }
                // This runs even when the image is null, so slot 0 always follows the current
                // model. A replaced model's image stops marking this binding dirty.
                updateRegistration(0, deviceInfoDeviceImage);


                if (deviceInfoDeviceImage != null) {
                    // read deviceInfo.deviceImage.get()
                    deviceInfoDeviceImageBitmap = deviceInfoDeviceImage.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // 0xc is pageConfig or invalidate-all. A null pageConfig leaves every style and
                // button style null.
                if (pageConfig != null) {
                    // read pageConfig.getTextStyle("pageTitle")
                    pageConfigGetTextStylePageTitle = pageConfig.getTextStyle("pageTitle");
                    // read pageConfig.getColor("background")
                    pageConfigGetColorBackground = pageConfig.getColor("background");
                    // read pageConfig.getTextStyle("default")
                    pageConfigGetTextStyleDefault = pageConfig.getTextStyle("default");
                    // read pageConfig.getTextStyle("link")
                    pageConfigGetTextStyleLink = pageConfig.getTextStyle("link");
                    // read pageConfig.getButton("btn_action")
                    pageConfigGetButtonBtnAction = pageConfig.getButton("btn_action");
                }


                // The argb stays 0 without a "background" color, so rootLayout gets a fully
                // transparent drawable.
                if (pageConfigGetColorBackground != null) {
                    // read pageConfig.getColor("background").argb
                    pageConfigGetColorBackgroundColorArgb = pageConfigGetColorBackground.getArgb();
                }
        }
        // Text is set before the styles block. titleText shows the prompt, and subtitleText shows
        // the button title.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, deviceInfoPrompt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, deviceInfoButtonTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelDescriptionText, deviceInfoModelDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelTitleText, deviceInfoModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sessionIdText, deviceInfoSessionId);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // sessionIdText takes the "pageTitle" style and modelTitleText the "link" style.
            // subtitleText is styled from the btn_action button rather than from a text style.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.titleText, pageConfigGetTextStyleDefault);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindRingButtonStyle(this.ringButton, pageConfigGetButtonBtnAction);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindButtonTextStyle(this.subtitleText, pageConfigGetButtonBtnAction);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.modelDescriptionText, pageConfigGetTextStyleDefault);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.modelTitleText, pageConfigGetTextStyleLink);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.sessionIdText, pageConfigGetTextStylePageTitle);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(pageConfigGetColorBackgroundColorArgb));
        }
        // The mask is 0xb, not 0xa, so a set() on deviceImage alone updates bitmapImage. A null
        // model, image or bitmap passes null.
        if ((dirtyFlags & 0xbL) != 0) {

            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindImageBitmap(this.bitmapImage, deviceInfoDeviceImageBitmap);
        }
    }
}
