/*
 * Shows a list of key/value pairs in a RecyclerView, one row per pair. Each row is inflated from
 * the title/description layout and bound through data binding. onCreateViewHolder and
 * onBindViewHolder hand off to inflateViewHolder and bindItem. A holder receives the branding
 * singleton once, when it is created, while the row data and separator visibility are set again on
 * every bind. The list given to the constructor is stored as-is, so its current size is what
 * getItemCount reports.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.DetailBaseBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.KeyValuePair;

import java.util.List;

public class DeviceInfoAdapter extends RecyclerView.Adapter
{
    private List<KeyValuePair> items;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private DetailBaseBinding binding;

        public ViewHolder(DetailBaseBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
            // Branding is set once per holder because RecyclerView reuses holders across
            // positions; only the per-row values change in bindItem.
            this.binding.setResources(BrandingConfig.getInstance());
        }

        public ViewDataBinding getBinding() { return this.binding; }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((ViewHolder) holder, position);
    }

    public DeviceInfoAdapter(List<KeyValuePair> items)
    {
        this.items = items;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        DetailBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.title_description_list_view, parent, false);
        return new ViewHolder(binding);
    }

    public void bindItem(ViewHolder holder, int position)
    {
        KeyValuePair item = items.get(position);

        // Only the last row hides its separator, and INVISIBLE keeps the row height unchanged;
        // with 3 items, position 2 hides it and positions 0 and 1 show it. Both branches are
        // needed because a recycled holder keeps whatever visibility it had before.
        if (position == getItemCount() - 1) {
            holder.binding.separator.setVisibility(View.INVISIBLE);
        } else {
            holder.binding.separator.setVisibility(View.VISIBLE);
        }

        holder.binding.setDetailData(item);
        // Applies the new item at once, so the row is measured with its own data rather than the
        // data of the row it was recycled from.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
