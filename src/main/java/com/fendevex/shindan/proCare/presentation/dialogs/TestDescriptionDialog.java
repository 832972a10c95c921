/*
 * Shows a test description in a dialog anchored to the top of the screen, sized to 85% of the
 * display width, with no dimming and a translucent white rounded background. setDialogData must be
 * called before the dialog is shown, because onCreateView and createWindowParams both read the
 * model. onCreateDialog builds the window from the display size, onCreateView fills the content
 * from the data-binding layout and applies the "dialogText" branding style, and onDismiss reports
 * back through the optional listener.
 */
package com.fendevex.shindan.proCare.presentation.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.DialogScrollBaseBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;

public class TestDescriptionDialog extends DialogFragment
{
    private TestDescriptionScreenModel dialogData;
    private DialogScrollBaseBinding binding;
    /**
     * Optional; when it is null, dismissal notifies no one.
     */
    private DialogDismissListener dismissListener;

    public void setDismissListener(DialogDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    // Inflate the layout and bind the dialog data
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.test_description_dialog_fragment, container, false);
        View view = binding.getRoot();
        binding.setDialogModel(dialogData);
        // The description is also written straight into the TextView, in addition to being bound
        // through the dialog model.
        binding.descriptionText.setText(dialogData.getDescription());
        applyTextStyle(binding.descriptionText, BrandingConfig.getInstance().getTextStyle("dialogText"));
        return view;
    }

    public void setDialogData(TestDescriptionScreenModel dialogData) {
        this.dialogData = dialogData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Point size = getWindowSize();
        return createDialog(size.x, size.y);
    }

    /**
     * Leaves the view unchanged when the style is null. Otherwise it sets the colour, passes the
     * weight as the typeface style, and sets the size in sp, so a size of 16 becomes 16 sp scaled
     * by the user's font setting.
     */
    static public void applyTextStyle(TextView textObj, TextStyle textStyle) {
        if (textStyle == null) {
            return;
        }
        textObj.setTextColor(textStyle.getColor().getValue());
        textObj.setTypeface(null, textStyle.getWeight());
        textObj.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.getSize() );
    }

    private Point getWindowSize()
    {
        // Requires an attached activity, which is the case while onCreateDialog runs.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return  size;
    }

    private Dialog createDialog(int screenWidth, int screenHeight)
    {
        RelativeLayout mainRelative = new RelativeLayout(getActivity());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainRelative.setLayoutParams(params);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(mainRelative);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Width is 85% of the display width, truncated to an int; a 1080 px wide display gives 918
        // px.
        attributes.width = (int) (screenWidth * 0.85);
        // Top gravity makes the y offset set in createWindowParams a distance from the top of the
        // screen.
        dialog.getWindow().setGravity(Gravity.TOP);

        dialog.getWindow().setAttributes(attributes);

        // createWindowParams copies the window attributes after the first setAttributes, so the
        // 85% width carries over, and it adds the y offset and dim amount.
        dialog.getWindow().setAttributes(createWindowParams(dialog));

        GradientDrawable dialogBg = new GradientDrawable();
        // Alpha 234 of 255 gives white at about 92% opacity; the corner radius is 10 raw pixels,
        // not dp.
        dialogBg.setColor(Color.argb(234, 255, 255, 255));
        dialogBg.setCornerRadius(10.0f);
        dialog.getWindow().setBackgroundDrawable(dialogBg);

        return dialog;
    }

    private WindowManager.LayoutParams createWindowParams(Dialog dialog)
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        Resources resources = getResources();

        // The offset is the selected index taken as raw pixels plus 30 dp converted to pixels and
        // truncated; at density 2.0 with selectedIndex 100 it is 100 + 60 = 160 px from the top.
        params.y = dialogData.getSelectedIndex() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30 , resources.getDisplayMetrics());
        // Do not dim behind the dialog.
        params.dimAmount = 0.0f;

        return params;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The superclass dismissal handling runs first, and only then is the listener told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }
}
