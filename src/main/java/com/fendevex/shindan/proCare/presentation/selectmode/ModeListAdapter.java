/*
 * Turns a list of app feature items into secondary-style buttons in a RecyclerView. Each row binds
 * its item, takes its colors and text size from the btn_secondary branding style, and plays a
 * scale-up animation when bound.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.TextButtonLayoutBinding;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureItem;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;

import java.util.Collections;
import java.util.List;

public class ModeListAdapter extends RecyclerView.Adapter<ModeListAdapter.ModeViewHolder> {
    private List<AppFeatureItem> modes = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    /**
     * The list reference is kept as given, not copied. A null list fails on the first
     * getItemCount.
     */
    public ModeListAdapter(Context context, List<AppFeatureItem> modes) {
        inflater = LayoutInflater.from(context);
        this.modes = modes;
        this.context = context;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextButtonLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.mode_item, parent, false);
        return new ModeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        AppFeatureItem mode = modes.get(position);
        holder.binding.setButtonModel(mode);

        // The style is looked up on every bind and read without a null check, so the branding
        // config must define btn_secondary.
        ButtonStyle buttonStyle = BrandingConfig.getInstance().getButton("btn_secondary");
        BrandingConfig.getInstance().getTextStyle("btn_secondary");

        holder.binding.button.setInnerColor(buttonStyle.getFillColor().getColor());
        holder.binding.button.setInnerColorClick(buttonStyle.getFillColorHover().getColor());
        holder.binding.button.setTextColor(buttonStyle.getTextStyle().getColor().getColor());
        // The size is in scale-independent pixels, so a size of 16 shows as 16sp, scaled by the
        // user's font setting.
        holder.binding.button.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                buttonStyle.getTextStyle().getSize());
        // Applies the bound model now rather than on the next frame, so the row is complete before
        // its animation starts.
        holder.getBinding().executePendingBindings();

        // This runs on every bind, so rows that are recycled while scrolling pop in again.
        startItemAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    private void startItemAnimation(View itemView) {
        Animation popAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        itemView.startAnimation(popAnimation);
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach the button without looking up views.
     */
    class ModeViewHolder extends RecyclerView.ViewHolder {
        TextButtonLayoutBinding binding;

        public ModeViewHolder(TextButtonLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public TextButtonLayoutBinding getBinding() {
            return binding;
        }
    }
}
