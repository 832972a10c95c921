/*
 * Binds a header screen model onto a layout rooted at a ConstraintLayout, and writes a single
 * value: the model's session id into titleText. The public constructor maps six slots (root, two
 * texts, button frame, button and icon) and hands them, cast, to ButtonFrameBinding. It then
 * clears the tags on the root and titleText and schedules a full bind. setPageData stores the
 * model, sets bit 0 and requests a rebind. executeBindings takes and clears the flags before
 * reading the model and writing the text.
 */
package com.fendevex.shindan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;

public class TitleButtonBinding extends ButtonFrameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.view_title, 2);
        viewIdMap.put(R.id.button_frame, 3);
        viewIdMap.put(R.id.button, 4);
        viewIdMap.put(R.id.imageView2, 5);
    }

    // bit 0: pageData, bit 1: rebind everything
    private long dirtyFlags = -1L;
    public TitleButtonBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    private TitleButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside mask 0x3, so the first bind writes the text even before any
                // model is set, and gives it null text.
                dirtyFlags = 0x2L;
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
        // 8 is the id setPageData passes to notifyPropertyChanged; any other id returns false and
        // stores nothing.
        if (8 == variableId) {
            setPageData((com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageData(@Nullable com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel pageData) {
        this.pageData = pageData;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String pageDataSessionId = null;
        com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel pageData = this.pageData;

        // Mask 0x3 covers both the model bit and the rebind bit. A null model leaves the session
        // id null, so titleText is then given null text.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (pageData != null) {
                        pageDataSessionId = pageData.getSessionId();
                    }
            }


        // Uses the same mask, so the text is rewritten on any model change or full rebind and at
        // no other time; descriptionText, the button and the icon are never written.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, pageDataSessionId);
        }
    }
}
