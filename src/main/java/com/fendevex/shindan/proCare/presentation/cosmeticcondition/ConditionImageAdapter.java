/*
 * Shows a list of TestItem rows in a RecyclerView, inflating each row through data binding and
 * taking its checked state from the item's selection flag. Each view holder records the layout's
 * own background and divider alpha when it is created. Every bind first restores those defaults,
 * then gives the first row its own background and the last row a hidden divider plus its own
 * background. The reset is needed because holders are recycled across positions. The list
 * reference is kept as passed, so callers that change selection must notify the adapter for rows
 * to redraw.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.CheckableItemBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.TestItem;

import java.util.Collections;
import java.util.List;

public class ConditionImageAdapter extends RecyclerView.Adapter<ConditionImageAdapter.ConditionViewHolder> {
    /**
     * Starts as an empty list but is always replaced by the constructor's list, which is used
     * without copying.
     */
    List<TestItem> items= Collections.emptyList();
    private final Context context;
    private LayoutInflater inflater;


    // keep the context and the items to show
    public ConditionImageAdapter(Context context, List<TestItem> data){
        this.inflater = LayoutInflater.from(context);
        this.items = data;
        this.context = context;
    }

    // Inflate the layout when ViewHolder created
    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckableItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.image_title_description, parent, false);
        return new ConditionViewHolder(binding);
    }

    // Bind data
    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {

        // Get current position of item in recyclerview to bind data and assign values from list

        TestItem item = items.get(position);
        holder.binding.iconImage.setImageBitmap(item.icon);
        holder.binding.setItemData(item);
        holder.binding.checkableLayout.setChecked(item.isSelected());
        // Applies the bound values immediately, so the row shows the new item in this frame rather
        // than after the next layout pass.
        holder.getBinding().executePendingBindings();

        // restore the layout's own divider and background before styling first and last rows
        holder.binding.divider.setAlpha(holder.defaultDividerAlpha);
        // Without this reset, a recycled holder that last showed the first or last row would keep
        // that row's background or hidden divider.
        holder.binding.checkableLayout.setBackground(holder.defaultBackground);

        // give the first and last rows of the list their own click effect background
        applyFirstItemBackground(holder, position);
        // For a one-item list both styles apply to position 0; the last-row call runs second, so
        // its background wins and the divider is hidden.
        applyLastItemStyle(holder, position);
    }

    private void applyFirstItemBackground(ConditionViewHolder holder, int position) {
        if (position == 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.raw_click_effect_first_raw);
            holder.binding.checkableLayout.setBackground(drawable);
        }
    }

    private void applyLastItemStyle(ConditionViewHolder holder, int position) {
        // With 5 items this matches only position 4.
        if (position == items.size() - 1) {
            holder.binding.divider.setAlpha(0);
            Drawable drawable = context.getResources().getDrawable(R.drawable.raw_click_effect_last_raw);
            holder.binding.checkableLayout.setBackground(drawable);
        }
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return items.size();
    }


    class ConditionViewHolder extends RecyclerView.ViewHolder {
        CheckableItemBinding binding;
        private final Drawable defaultBackground;
        private final float defaultDividerAlpha;

        public ConditionViewHolder(CheckableItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Read once at creation, before any styling, so these are the layout's unstyled values
            // used for every later reset.
            defaultBackground = binding.checkableLayout.getBackground();
            defaultDividerAlpha = binding.divider.getAlpha();
            // Set once per holder rather than on each bind.
            binding.setActionData(BrandingConfig.getInstance());
         }

        public CheckableItemBinding getBinding() {
            return binding;
        }
    }
}
