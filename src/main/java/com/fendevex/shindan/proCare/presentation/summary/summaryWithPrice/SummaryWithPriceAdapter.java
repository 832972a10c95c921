/*
 * Feeds a RecyclerView with one row per TestItem plus one extra trailing row. getItemCount reports
 * the list size plus one, getItemViewType marks the position equal to the list size as type 2 and
 * every other position as type 1, and onCreateViewHolder inflates a different layout for each
 * type. Only type-1 holders receive data in onBindViewHolder, so the trailing row stays exactly as
 * inflated.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fendevex.shindan.databinding.ItemBaseBinding;
import com.fendevex.shindan.databinding.ViewBindingBase;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.TestItem;

import java.util.Collections;
import java.util.List;

public class SummaryWithPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<TestItem> items = Collections.emptyList();
    private LayoutInflater inflater;
    private final Context context;

    public SummaryWithPriceAdapter(Context context, List<TestItem> data) {
        this.inflater = LayoutInflater.from(context);
        // The empty default is replaced here, so the list passed in is the one that getItemCount
        // and onBindViewHolder read.
        this.items = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            ViewBindingBase tileBinding = DataBindingUtil.inflate(inflater,
                    com.fendevex.shindan.R.layout.dummy_title_description_image, parent, false);
            return new DummyViewHolder(tileBinding);
        } else {
            if (viewType == 1) {
                ItemBaseBinding testItemBinding = DataBindingUtil.inflate(inflater,
                        com.fendevex.shindan.R.layout.title_description_image, parent, false);
                return new ItemViewHolder(testItemBinding);
            }
        }
        // Reached for any view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The footer sits one past the last item index: with 3 items, positions 0 to 2 are items and
     * position 3 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position == items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check skips the footer holder, so items.get is never called with the footer
        // position, which would be out of range.
        if (holder instanceof ItemViewHolder) {
            TestItem item = items.get(position);

            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.getBinding().setItemData(item);
            itemHolder.getBinding().iconImage.setImageBitmap(item.icon);
            // Applies the binding immediately instead of on the next frame, so a recycled row
            // never briefly shows the previous item's data.
            itemHolder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemBaseBinding binding;

        public ItemViewHolder(ItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Branding resources are set once when the holder is created, not on each bind.
            binding.setResources(BrandingConfig.getInstance());
        }

        public ItemBaseBinding getBinding() {
            return binding;
        }
    }

    class DummyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The binding is not kept, because this holder only hosts the inflated root view and is
         * never bound.
         */
        public DummyViewHolder(ViewBindingBase binding) {
            super(binding.getRoot());
        }
    }
}
