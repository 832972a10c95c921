/*
 * Shows a ResultsInfoModel through a data-bound layout inside a borderless, undimmed dialog sized
 * from the screen. setQrData must be called before the view is created, because onCreateView binds
 * qrData once. onCreateDialog builds the window, and onCreateView supplies its content. On
 * destruction, the fragment reports a cancelled result to its target fragment.
 */
package com.fendevex.shindan.proCare.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ImageItemBinding;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;

public class QrDialog extends DialogFragment {

    public static int defaultRequestCode = -1;
    public static int requestCode;
    ImageView qrImageView;
    private ResultsInfoModel qrData;
    private ImageItemBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through data binding, so the item set just below drives its
        // bindings; a null qrData binds null.
        binding = DataBindingUtil.inflate(inflater, R.layout.qr_dialog_fragment, container, false);
        View view = binding.getRoot();
        binding.setItem(qrData);
        qrImageView = binding.imageView;
        return view;
    }

    public void setQrData(ResultsInfoModel qrData) {
        this.qrData = qrData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, a 1080x1920 display gives a dialog window of 702x672.
        return createDialog(getDisplaySize().x, getDisplaySize().y);
    }

    private Point getDisplaySize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    private Dialog createDialog(int width, int height) {

        // The empty layout is only a placeholder; DialogFragment later sets the view from
        // onCreateView as the dialog's content.
        RelativeLayout newDialogLayout = new RelativeLayout(getActivity());
        newDialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        // requestFeature must run before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(newDialogLayout);
        double dialogWidthRatio = 0.65;
        double dialogHeightRatio = 0.35;

        // The window takes 65% of the display width and 35% of its height. The casts truncate
        // toward zero.
        dialog.getWindow().setLayout((int) (width * dialogWidthRatio), (int) (height * dialogHeightRatio));
        // A transparent window background lets the bound layout's own shapes show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(createWindowParams(dialog));

        return dialog;
    }

    /**
     * Copies the window's current attributes, so the size set just before is kept. It then zeroes
     * the vertical offset and the dim level, so the screen behind stays undimmed.
     */
    private WindowManager.LayoutParams createWindowParams(Dialog newDialog) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(newDialog.getWindow().getAttributes());
        params.y = 0;
        params.dimAmount = 0;
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports closure to the target fragment with RESULT_CANCELED and an empty intent. A target
        // fragment must have been set, or this call fails.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
    }


}
