/*
 * Binds a ScreenSection and a BrandingConfig to a screen layout. Each setter stores its value,
 * sets its own dirty bit (0x1 for data, 0x2 for resources), notifies listeners and requests a
 * rebind. executeBindings snapshots and clears the bits, then updates only the views tied to the
 * set bits. Resources drive the container background, the title text style and the ring button
 * style; data drives the two texts. The constructor maps eight views, passes seven to
 * ScreenBaseBinding and keeps titleView itself.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.screen.ScreenSection;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class WaveDetailScreenBinding extends ScreenBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The four id-mapped views land at indices 4 to 7. The container, titleView, ring button
        // and titleText take indices 0 to 3.
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.device_info_anim_view_in, 5);
        sViewsWithIds.put(R.id.static_wave, 6);
        sViewsWithIds.put(R.id.device_info_anim_view_out, 7);
    }

    // 0x1: screen data changed, 0x2: resources changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final TextView titleView;

    public WaveDetailScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 sizes the mapped array for indices 0 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WaveDetailScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                  , (FrameLayout) bindings[0]
                  , (LottieAnimationView) bindings[5]
                  , (LottieAnimationView) bindings[7]
                  , (CustomRingThreeLayersButtonSmall) bindings[2]
                  , (TextView) bindings[3]
                  , (RecyclerView) bindings[4]
                  , (ImageView) bindings[6]
        );

        this.container.setTag(null);
        // titleView is the only bound view not held by the base class, so it is read from index
        // 1 here.
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.ringButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes both the 0x5 and 0x6 masks, so the next pass rewrites the background,
            // both styles and both texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 picks the ScreenSection and id 11 the BrandingConfig. These are the same ids the
        // setters pass to notifyPropertyChanged.
        if (13 == variableId) {
            setScreenData((ScreenSection) variable);
        }
        else if (11 == variableId) {
            setResources((BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setScreenData(@Nullable ScreenSection screenData) {
        this.screenData = screenData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setResources(@Nullable BrandingConfig resources) {
        this.resources = resources;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset share one locked block, so a setter racing with this pass sets
            // its bit again for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String screenDataSubtitle = null;
        ScreenSection screenData = this.screenData;
        // The colour stays 0 whenever resources or its background colour is null, so the container
        // then gets a drawable for ARGB 0, which is transparent.
        int resourcesBackgroundColor = 0;
        String screenDataTitle = null;
        BrandingConfig resources = this.resources;
        BrandingColor resourcesBackground = null;
        TextStyle resourcesPageTitleStyle = null;
        ButtonStyle resourcesActionButtonStyle = null;

        if ((dirtyFlags & 0x5L) != 0) {


            if (screenData != null) {
                screenDataTitle = screenData.title;
                screenDataSubtitle = screenData.subtitle;
            }
        }
        // Example: setResources alone leaves 0x2. Since 0x2 & 0x6 is 2, the styles are reread,
        // while 0x2 & 0x5 is 0, so the texts keep their previous values.
        if ((dirtyFlags & 0x6L) != 0) {


            if (resources != null) {
                resourcesPageTitleStyle = resources.getTextStyle("pageTitle");
                resourcesBackground = resources.getColor("background");
                resourcesActionButtonStyle = resources.getButton("btn_action");
            }
            // This check also covers a null resources, because resourcesBackground is still null
            // in that case.
            if (resourcesBackground != null) {
                resourcesBackgroundColor = resourcesBackground.getColor();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With resources null, both style adapters receive null; how null is handled lies in
            // BindingAdapters.
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(resourcesBackgroundColor));
            BindingAdapters.bindTextStyle(this.titleView, resourcesPageTitleStyle);
            BindingAdapters.bindRingButtonStyle(this.ringButton, resourcesActionButtonStyle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The section title goes to titleView (index 1), and the subtitle goes to titleText,
            // the base-class view at index 3.
            TextViewBindingAdapter.setText(this.titleView, screenDataTitle);
            TextViewBindingAdapter.setText(this.titleText, screenDataSubtitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}
