/*
 * Binds a device-info screen model and a branding config onto a layout rooted at a
 * ConstraintLayout, and also follows an observable bitmap held by the model. Setters store an
 * input, set a dirty bit and request a rebind. A change of the observed bitmap sets its own bit
 * through onFieldChange. executeBindings takes and clears the bits, points the observer at the
 * model's current bitmap field, and then writes only the changed groups: texts from the model,
 * styles and background from the config, and the image from the bitmap.
 */
package com.fendevex.shindan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel;

public class DeviceInfoBindingXxxhdpiImpl extends DeviceInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Places seven views in slots 8 to 14; they are passed to the base class but executeBindings
     * never writes to them.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.logo_image, 8);
        viewIdMap.put(R.id.device_info_title_description_list, 9);
        viewIdMap.put(R.id.animation_layout, 10);
        viewIdMap.put(R.id.device_info_animation_view_in, 11);
        viewIdMap.put(R.id.device_info_animation_view_out, 12);
        viewIdMap.put(R.id.static_wave, 13);
        viewIdMap.put(R.id.button_layout, 14);
    }

    // bit 0: device image, bit 1: deviceInfo, bit 2: pageConfig, bit 3: rebind everything
    private long dirtyFlags = -1L;
    public DeviceInfoBindingXxxhdpiImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, and all of them, 0 to 14, are cast and handed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdMap));
    }
    private DeviceInfoBindingXxxhdpiImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the one updateRegistration uses for
        // the model's bitmap field.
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
        // Clears the binding tags on the eight views this class writes to, then tags the root and
        // schedules the first full bind.
        this.titleText.setTag(null);
        this.ringButton.setTag(null);
        this.subtitleText.setTag(null);
        this.bitmapImage.setTag(null);
        this.modelDescriptionText.setTag(null);
        this.modelTitleText.setTag(null);
        this.sessionIdText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside all three masks, 0xb, 0xa and 0xc, so a full invalidation runs
                // every branch.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match the setters' notifyPropertyChanged calls, 12 for deviceInfo and 11 for
        // pageConfig; other ids return false.
        if (12 == variableId) {
            setDeviceInfo((DeviceInfoScreenModel) variable);
        }
        else if (11 == variableId) {
            setPageConfig((BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceInfo(@Nullable DeviceInfoScreenModel deviceInfo) {
        this.deviceInfo = deviceInfo;
        synchronized(this) {
            // Bit 1 drives both the texts and the image, because a new model can bring a different
            // deviceImage field.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPageConfig(@Nullable BrandingConfig pageConfig) {
        this.pageConfig = pageConfig;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot, and its events go to onBitmapChanged; any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onBitmapChanged((android.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }
    private boolean onBitmapChanged(android.databinding.ObservableField<android.graphics.Bitmap> deviceInfoDeviceImage, int fieldId) {
        // Only fieldId 0 marks the bitmap dirty (bit 0) and returns true; any other id changes
        // nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String deviceInfoPrompt = null;
        java.lang.String deviceInfoModelDescription = null;
        java.lang.String deviceInfoButtonTitle = null;
        java.lang.String deviceInfoModelTitle = null;
        java.lang.String deviceInfoSessionId = null;
        android.graphics.Bitmap deviceInfoDeviceImageBitmap = null;
        DeviceInfoScreenModel deviceInfo = this.deviceInfo;
        android.databinding.ObservableField<android.graphics.Bitmap> deviceInfoDeviceImage = null;
        BrandingConfig pageConfig = this.pageConfig;
        ButtonStyle pageConfigButtonBtnAction = null;
        TextStyle pageConfigTextStyleDefault = null;
        TextStyle pageConfigTextStylePageTitle = null;
        TextStyle pageConfigTextStyleLink = null;
        BrandingColor pageConfigColorBackground = null;
        int pageConfigColorBackgroundValue = 0;

        // For example, a new bitmap alone gives flags of 0x1. Since 0x1 & 0xb is nonzero, the
        // image field is re-read and rebound. Since 0x1 & 0xa is zero, the five texts are neither
        // re-read nor rewritten.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                    if (deviceInfo != null) {
                        deviceInfoButtonTitle = deviceInfo.getButtonTitle();
                        deviceInfoModelDescription = deviceInfo.getModelDescription();
                        deviceInfoSessionId = deviceInfo.getSessionId();
                        deviceInfoPrompt = deviceInfo.getPrompt();
                        deviceInfoModelTitle = deviceInfo.getModelTitle();
                    }
            }

                    // Re-read whenever bit 0, 1 or 3 is set, so replacing the model moves the
                    // observer to the new model's field.
                    if (deviceInfo != null) {
                        deviceInfoDeviceImage = deviceInfo.deviceImage;
                    }


                    // Moves the slot 0 listener from any earlier field to this one; when the field
                    // is null, no field is observed.
                    updateRegistration(0, deviceInfoDeviceImage);


                    if (deviceInfoDeviceImage != null) {
                        deviceInfoDeviceImageBitmap = deviceInfoDeviceImage.get();
                    }
        }
        // 0xc is pageConfig's bit plus the rebind bit. A null config or a missing color gives a
        // background color int of 0, and all the styles stay null.
        if ((dirtyFlags & 0xcL) != 0) {



                    if (pageConfig != null) {
                        pageConfigTextStylePageTitle = pageConfig.getTextStyle("pageTitle");
                        pageConfigColorBackground = pageConfig.getColor("background");
                        pageConfigTextStyleDefault = pageConfig.getTextStyle("default");
                        pageConfigTextStyleLink = pageConfig.getTextStyle("link");
                        pageConfigButtonBtnAction = pageConfig.getButton("btn_action");
                    }
                    pageConfigColorBackgroundValue = pageConfigColorBackground != null ? pageConfigColorBackground.getColorInt() : 0;
            }

        // Texts are written only under 0xa (model bit or rebind bit), so a bitmap-only change
        // leaves them untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, deviceInfoPrompt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, deviceInfoButtonTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelDescriptionText, deviceInfoModelDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelTitleText, deviceInfoModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sessionIdText, deviceInfoSessionId);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.titleText, pageConfigTextStyleDefault);
            // One "btn_action" button style feeds both the ring button and subtitleText, which
            // holds the model's button title.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindRingButtonStyle(this.ringButton, pageConfigButtonBtnAction);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindButtonTextStyle(this.subtitleText, pageConfigButtonBtnAction);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.modelDescriptionText, pageConfigTextStyleDefault);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.modelTitleText, pageConfigTextStyleLink);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.sessionIdText, pageConfigTextStylePageTitle);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(pageConfigColorBackgroundValue));
        }
        // Runs under 0xb, which includes model-only changes, so swapping the model refreshes the
        // image too. Null is passed when the model, its field or the bitmap is null.
        if ((dirtyFlags & 0xbL) != 0) {

            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindImageBitmap(this.bitmapImage, deviceInfoDeviceImageBitmap);
        }
    }
}
