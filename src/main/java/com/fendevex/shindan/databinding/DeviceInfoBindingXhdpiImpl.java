/*
 * Binds a DeviceInfoScreenModel and a BrandingConfig onto fifteen mapped views, with mDirtyFlags
 * deciding what each pass refreshes. Setters and the observed bitmap field set bits, and
 * executeBindings reads and clears them. Bit 0 tracks the model's deviceImage field, bit 1 the
 * model reference, bit 2 the config, and bit 3 a full rebind. Setters, invalidateAll, the field
 * callback and executeBindings change mDirtyFlags only inside synchronized(this).
 */
package com.fendevex.shindan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class DeviceInfoBindingXhdpiImpl extends DeviceInfoBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 8 to 14. Slots 0 to 7 are not in this table; they are the
     * eight views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo_image, 8);
        sViewsWithIds.put(R.id.device_info_title_description_list, 9);
        sViewsWithIds.put(R.id.animation_layout, 10);
        sViewsWithIds.put(R.id.device_info_animation_view_in, 11);
        sViewsWithIds.put(R.id.device_info_animation_view_out, 12);
        sViewsWithIds.put(R.id.static_wave, 13);
        sViewsWithIds.put(R.id.button_layout, 14);
    }

    public DeviceInfoBindingXhdpiImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen is the number of slots, indices 0 to 14, that mapBindings fills from the root
        // view. sIncludes is null, so no included layouts are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DeviceInfoBindingXhdpiImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding may register, matching the single
        // slot 0 used for deviceImage. Each entry is cast to a view type, so a layout with another
        // type at that slot throws ClassCastException here.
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
        // Clears the tags of the views in slots 0 to 7 once they are mapped, before the root is
        // tagged with this binding.
        this.titleText.setTag(null);
        this.ringButton.setTag(null);
        this.subtitleText.setTag(null);
        this.bitmapImage.setTag(null);
        this.modelDescriptionText.setTag(null);
        this.modelTitleText.setTag(null);
        this.sessionIdText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The all-ones field initializer has already run by this point and is overwritten with
        // 0x8, then the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 overlaps every mask in executeBindings: 0x8 & 0xb, 0x8 & 0xa and 0x8 & 0xc
                // are all nonzero, so the next pass rereads the model, the config and the bitmap.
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
        // Ids 12 and 11 are the same ids the setters pass to notifyPropertyChanged. A wrongly
        // typed object for a matched id throws ClassCastException. Any other id changes nothing
        // and returns false.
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
            // Bit 1 makes the next pass reread all five strings and re-register deviceImage, since
            // a new model may hold a different field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPageConfig(@Nullable BrandingConfig pageConfig) {
        this.pageConfig = pageConfig;
        synchronized(this) {
            // Bit 2 alone refreshes only styles and background, leaving text and bitmap untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the deviceImage field registered in executeBindings; callbacks for any other
        // slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBitmap((android.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBitmap(android.databinding.ObservableField<android.graphics.Bitmap> deviceInfoDeviceImage, int fieldId) {
        // Only property id 0 marks the field dirty. For example, a new bitmap sets the flags to
        // 0x1, and 0x1 & 0xa and 0x1 & 0xc are both 0, so only the ImageView is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under one lock means a setter running during the view
            // updates leaves bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceInfoPrompt = null;
        java.lang.String deviceInfoButtonTitle = null;
        int pageConfigColorBackgroundArgb = 0;
        java.lang.String deviceInfoModelDescription = null;
        java.lang.String deviceInfoSessionId = null;
        ButtonStyle pageConfigBtnAction = null;
        TextStyle pageConfigDefault = null;
        android.graphics.Bitmap deviceInfoDeviceImageBitmap = null;
        TextStyle pageConfigLink = null;
        java.lang.String deviceInfoModelTitle = null;
        DeviceInfoScreenModel deviceInfo = this.deviceInfo;
        BrandingConfig pageConfig = this.pageConfig;
        TextStyle pageConfigPageTitle = null;
        BrandingColor pageConfigBackground = null;
        android.databinding.ObservableField<android.graphics.Bitmap> deviceInfoDeviceImage = null;

        // 0xb covers bits 0, 1 and 3: a bitmap change, a new model or a full rebind.
        if ((dirtyFlags & 0xbL) != 0) {

            // 0xa leaves out bit 0, so the strings are reread only for a new model or a full
            // rebind. A null model leaves all five null, which clears the TextViews.
            if ((dirtyFlags & 0xaL) != 0) {

                if (deviceInfo != null) {
                    // read deviceInfo.prompt
                    deviceInfoPrompt = deviceInfo.getPrompt();
                    deviceInfoButtonTitle = deviceInfo.getButtonTitle();
                    deviceInfoModelDescription = deviceInfo.getModelDescription();
                    deviceInfoSessionId = deviceInfo.getSessionId();
                    deviceInfoModelTitle = deviceInfo.getModelTitle();
                }
            }

                if (deviceInfo != null) {
                    deviceInfoDeviceImage = deviceInfo.deviceImage;
                }
                // Moves the slot-0 listener onto the current model's field, or drops it when there
                // is none, so a replaced model's field stops triggering rebinds.
                updateRegistration(0, deviceInfoDeviceImage);

                if (deviceInfoDeviceImage != null) {
                    deviceInfoDeviceImageBitmap = deviceInfoDeviceImage.get();
                }
        }
        // 0xc covers bits 2 and 3. A null config leaves every style null and the colour at 0.
        if ((dirtyFlags & 0xcL) != 0) {



                if (pageConfig != null) {
                    pageConfigPageTitle = pageConfig.getTextStyle("pageTitle");
                    pageConfigBackground = pageConfig.getColor("background");
                    pageConfigDefault = pageConfig.getTextStyle("default");
                    pageConfigLink = pageConfig.getTextStyle("link");
                    pageConfigBtnAction = pageConfig.getButton("btn_action");
                }


                if (pageConfigBackground != null) {
                    pageConfigColorBackgroundArgb = pageConfigBackground.getArgb();
                }
        }
        // titleText shows the prompt while subtitleText shows buttonTitle and, below, takes its
        // style from the button style.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, deviceInfoPrompt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, deviceInfoButtonTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelDescriptionText, deviceInfoModelDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelTitleText, deviceInfoModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sessionIdText, deviceInfoSessionId);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            BindingAdapters.bindTextStyle(this.titleText, pageConfigDefault);
            BindingAdapters.bindRingButtonStyle(this.ringButton, pageConfigBtnAction);
            BindingAdapters.bindButtonTextStyle(this.subtitleText, pageConfigBtnAction);
            BindingAdapters.bindTextStyle(this.modelDescriptionText, pageConfigDefault);
            BindingAdapters.bindTextStyle(this.modelTitleText, pageConfigLink);
            BindingAdapters.bindTextStyle(this.sessionIdText, pageConfigPageTitle);
            // With no config or no background entry, colour 0 becomes a transparent ColorDrawable
            // instead of keeping the old background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(pageConfigColorBackgroundArgb));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Uses the same 0xb mask as the read above, so a null bitmap from a missing model or
            // field is also applied.
            BindingAdapters.bindImageBitmap(this.bitmapImage, deviceInfoDeviceImageBitmap);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceInfo.deviceImage
        flag 1 (0x2L): deviceInfo
        flag 2 (0x4L): pageConfig
        flag 3 (0x8L): null
    flag mapping end*/
}
