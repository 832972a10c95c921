/*
 * Binds a ResultsInfoModel and a BrandingConfig onto the results screen. The item supplies the
 * texts, a QR image URL and an observable device bitmap, while the palette supplies the text,
 * button and background styles. The setters record one dirty bit per variable, and the observable
 * device image adds a third bit through onFieldChange. executeBindings can therefore refresh just
 * the bitmap, just the texts or just the styling, reading the model and palette once per pass and
 * then writing to views grouped by mask. The item's deviceImage field is re-registered on every
 * item pass so that later changes to it keep reaching onBitmapChanged.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class ShindanResultBinding extends ResultSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 0: item device image, bit 1: item, bit 2: palette, bit 3: full rebind
    private long dirtyFlags = -1L;
    /**
     * Holds the views from slots 2, 3, 4, 5 and 7, which are kept here rather than passed to the
     * superclass constructor.
     */
    @NonNull
    private final CollapsingToolbarLayout toolbarLayout;
    @NonNull
    private final ImageView backgroundImage;
    @NonNull
    private final TextView summaryText;
    @NonNull
    private final TextView modelTitleText;
    @NonNull
    private final TextView footerText;

    static {
        // Slots 11 to 18 are located by view id; slots 0 to 10 are not listed in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.logo_image, 12);
        sViewsWithIds.put(R.id.enlarge, 13);
        sViewsWithIds.put(R.id.recyclerView, 14);
        sViewsWithIds.put(R.id.elastic_with_button, 15);
        sViewsWithIds.put(R.id.lastFrame, 16);
        sViewsWithIds.put(R.id.button_layout, 17);
        sViewsWithIds.put(R.id.blur_image, 18);
    }

    public ShindanResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count, covering indices 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ShindanResultBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // localFieldCount 1 reserves a single observed field, local field 0, which executeBindings
        // registers for the item's device image.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[11], (ImageView) bindings[18], (LinearLayout) bindings[17], (TextView) bindings[10], (RelativeLayout) bindings[15], (ImageView) bindings[13], (ImageView) bindings[16], (ImageView) bindings[12], (ConstraintLayout) bindings[0], (ImageView) bindings[6], (RecyclerView) bindings[14], (CustomRingThreeLayersButtonSmall) bindings[8], (TextView) bindings[9], (LinearLayout) bindings[1]);
        this.descriptionText.setTag(null);
        this.buttonLayout.setTag(null);
        this.toolbarLayout = (CollapsingToolbarLayout) bindings[2];
        this.toolbarLayout.setTag(null);
        this.backgroundImage = (ImageView) bindings[3];
        this.backgroundImage.setTag(null);
        this.summaryText = (TextView) bindings[4];
        this.summaryText.setTag(null);
        this.modelTitleText = (TextView) bindings[5];
        this.modelTitleText.setTag(null);
        this.footerText = (TextView) bindings[7];
        this.footerText.setTag(null);
        this.closeIcon.setTag(null);
        this.actionButton.setTag(null);
        super.titleText.setTag(null);
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit 0x8. It lies in all three masks (0xb, 0xa and 0xc), so
            // every text, every style and the bitmap are re-applied.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 selects the item and id 11 the palette; any other id returns false.
        if (7 == variableId) {
            setItem((ResultsInfoModel) variable);
        } else if (11 == variableId) {
            setPalette((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ResultsInfoModel item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 0x2 makes the next pass re-read the item's texts and its device image field.
            // notifyPropertyChanged(7) tells property observers, and requestRebind schedules the
            // pass.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setPalette(@Nullable BrandingConfig palette) {
        this.mPalette = palette;
        synchronized (this) {
            // Bit 0x4 makes the next pass re-read and re-apply only the styles taken from the
            // palette.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the device image registered in executeBindings. No other local field is
        // observed, so any other id returns false.
        switch (localFieldId) {
            case 0:
                return onBitmapChanged((ObservableField<Bitmap>) object, fieldId);
        }
        return false;
    }

    private boolean onBitmapChanged(ObservableField<Bitmap> deviceImage, int fieldId) {
        // Only field id 0 sets bit 0x1. Returning true reports the binding as dirty, while any
        // other id leaves it unchanged.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String itemModelTitle = null;
        String itemQrImageUrl = null;
        String itemModelDescription = null;
        String itemButtonText = null;
        String itemDeviceValue = null;
        String itemBuybackCodeDescription = null;
        ObservableField<Bitmap> itemDeviceImage = null;
        Bitmap deviceImageGet = null;
        TextStyle paletteGetTextStylePageTitle = null;
        BrandingColor paletteGetColorBackground = null;
        TextStyle paletteGetTextStyleDefault = null;
        TextStyle paletteGetTextStyleLargeText = null;
        ButtonStyle paletteGetButtonBtnAction = null;
        int paletteBackgroundArgb = 0;
        // The flags are copied and zeroed in one locked step, so a change arriving during the pass
        // sets new bits for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ResultsInfoModel item = this.mItem;
        BrandingConfig palette = this.mPalette;

        // Worked example: if only the device image changed, the flags are 0x1. Since 0x1 & 0xb is
        // nonzero, the bitmap is re-read. Since 0x1 & 0xa and 0x1 & 0xc are both 0, the texts and
        // styles stay as they are and the null text locals are never applied.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0 && item != null) {
                itemModelTitle = item.getModelTitle();
                itemQrImageUrl = item.getQrImageUrl();
                itemModelDescription = item.getModelDescription();
                itemButtonText = item.getCheckAgainText();
                itemDeviceValue = item.getDeviceValue();
                itemBuybackCodeDescription = item.getBuybackCodeDescription();
            }

            // read item.deviceImage
            itemDeviceImage = item != null ? item.deviceImage : null;
            // Re-registering on every pass keeps local field 0 pointed at the current item's
            // deviceImage, so the image field of a newly set item becomes the observed one.
            updateRegistration(0, itemDeviceImage);

            // read deviceImage.get()
            deviceImageGet = itemDeviceImage != null ? itemDeviceImage.get() : null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (palette != null) {
                // read palette.getTextStyle("pageTitle")
                paletteGetTextStylePageTitle = palette.getTextStyle("pageTitle");
                // read palette.getColor("background")
                paletteGetColorBackground = palette.getColor("background");
                // read palette.getTextStyle("default")
                paletteGetTextStyleDefault = palette.getTextStyle("default");
                // read palette.getTextStyle("largeText")
                paletteGetTextStyleLargeText = palette.getTextStyle("largeText");
                // read palette.getButton("btn_action")
                paletteGetButtonBtnAction = palette.getButton("btn_action");
            }
            // A null palette or a missing background colour leaves the value at 0, which gives
            // transparent ColorDrawables on the button, toolbar and header layouts.
            paletteBackgroundArgb = paletteGetColorBackground != null ? paletteGetColorBackground.getArgb() : 0;
        }
        // With a null item every text is set to null and bindQrUrl receives a null URL. titleText
        // takes the item's check-again text.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, itemModelDescription);
            TextViewBindingAdapter.setText(this.summaryText, itemDeviceValue);
            TextViewBindingAdapter.setText(this.modelTitleText, itemModelTitle);
            TextViewBindingAdapter.setText(this.footerText, itemBuybackCodeDescription);
            BindingAdapters.bindQrUrl(this.closeIcon, itemQrImageUrl);
            TextViewBindingAdapter.setText(super.titleText, itemButtonText);
        }
        // The default text style is shared by descriptionText and footerText, and the btn_action
        // button style drives both actionButton and the titleText label.
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.bindTextStyle(this.descriptionText, paletteGetTextStyleDefault);
            ViewBindingAdapter.setBackground(this.buttonLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
            ViewBindingAdapter.setBackground(this.toolbarLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
            BindingAdapters.bindTextStyle(this.summaryText, paletteGetTextStyleLargeText);
            BindingAdapters.bindTextStyle(this.modelTitleText, paletteGetTextStylePageTitle);
            BindingAdapters.bindTextStyle(this.footerText, paletteGetTextStyleDefault);
            BindingAdapters.bindRingButtonStyle(this.actionButton, paletteGetButtonBtnAction);
            BindingAdapters.bindButtonTextStyle(super.titleText, paletteGetButtonBtnAction);
            ViewBindingAdapter.setBackground(this.headerLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
        }
        // The bitmap is applied when any of the image, item or full-rebind bits is set. With no
        // item, or no image, it is given null.
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdapters.bindImageBitmap(this.backgroundImage, deviceImageGet);
        }
    }
}
