/*
 * Base fragment for a generic test screen. It reads a parcelable parameter set from its arguments
 * in onCreate. In onStart it fills in and styles a header, a description block and an empty free
 * section, using the UI tests section of the branding configuration. Subclasses supply the result
 * type T and can put content into freeSectionLayout, such as the icon added by addImage, which
 * needs onStart to have run first. The header's back button hands the click to the activity's back
 * handling, while bindBackButton sends it to this fragment's own onBackPressed.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.activities.branding.UiTestsConfig;
import com.fendevex.diagnostics.sdk.activities.style.HeaderStyle;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.dordefen.bonsai.Bonsai;

public abstract class BaseGenericActionFragment<T extends ActionResults> extends BaseFragmentActionUI<T> {

    private final String tag = "BaseGenericActionFragment";
    /**
     * Set from the arguments in onCreate and null when the bundle has no entry under that key.
     * When it is null, onStart keeps the title and description text defined in the layout.
     */
    public BaseGenericActionParameters parameters;

    public TextView titleText;
    public TextView descriptionText;
    public RelativeLayout freeSectionLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout genericLayout;
    public RelativeLayout descriptionLayout;
    private TextView headerText;
    private ImageView iconView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one the caller used when it put the parameters into the arguments
        // bundle.
        parameters = getArguments().getParcelable("BaseGenericActionParameters");
    }

    @Override
    public void onStart() {
        super.onStart();

        Bonsai.d(tag, "onStart");

        // view is the root view held by the base class, so it must already be inflated when
        // onStart runs.
        titleText = (TextView) view.findViewById(R.id.generic_title_text);
        if (parameters != null) {
            // A null or empty title leaves the layout's own text unchanged, and the same holds for
            // the description below.
            if (!TextUtils.isEmpty(parameters.title)) {
                titleText.setText(parameters.title);
            }
        }
        descriptionText = (TextView) view.findViewById(R.id.generic_description_text);
        if (parameters != null) {
            if (!TextUtils.isEmpty(parameters.description)) {
                descriptionText.setText(parameters.description);
            }
        }

        // Nothing is put here by onStart; subclasses and addImage add their own views into it.
        freeSectionLayout = (RelativeLayout) view.findViewById(R.id.generic_free_section);

        UiTestsConfig uiTestsSection = BrandingConfig.getInstance().getUiTestsSection();


        //root layout
        genericLayout = (RelativeLayout) view.findViewById(R.id.generic_layout);
        genericLayout.setBackgroundColor(uiTestsSection.getBackgroundColor());

        HeaderStyle headerStyle = uiTestsSection.getTitleStyle();
        headerLayout = (RelativeLayout) view.findViewById(R.id.generic_header);
        headerLayout.setBackgroundColor(headerStyle.backgroundColor);
        headerText = (TextView) view.findViewById(R.id.generic_header_text);
        headerText.setTextSize(headerStyle.textSize);
        // Passing null as the typeface keeps the default family and applies only the style, for
        // example bold.
        headerText.setTypeface(null, headerStyle.typefaceStyle);
        headerText.setTextColor(headerStyle.textColor);
        headerText.setText(headerStyle.text);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) headerText.getLayoutParams();
        String textAlignment = headerStyle.alignment;
        // Alignment is compared literally: "left" and "right" pin the text to that edge, and any
        // other value, including null, centres it.
        if ("left".equals(textAlignment)) {
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ("right".equals(textAlignment)) {
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        // Setting the params back makes the view apply the rule that was just added.
        headerText.setLayoutParams(titleParams);

        //back button
        View backButton = headerLayout.findViewById(R.id.back_button_layout);
        // The header may have no back button, in which case no background or click handling is
        // set.
        if (backButton != null) {
            int backColor = headerStyle.backgroundColor;
            int r = Color.red(backColor);
            int b = Color.blue(backColor);
            int g = Color.green(backColor);
            //darker shade of the header color for the pressed state
            int pressedRgb = Color.rgb((int) (r * 0.7), (int) (g * 0.7), (int) (b * 0.7));
            //create drawable according to the color:
            StateListDrawable drawable = new StateListDrawable();
            // Only the pressed state gets a drawable. Each channel of the header colour is scaled
            // by 0.7 and truncated, so a header of (200, 100, 50) gives (140, 70, 35). Color.rgb
            // makes the result fully opaque, so the header's alpha is not carried over.
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedRgb));

            // Versions above JELLY_BEAN use setBackground; older ones fall back to the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                backButton.setBackground(drawable);
            } else {
                //noinspection deprecation
                backButton.setBackgroundDrawable(drawable);
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the click to the host activity's back handling, not to this fragment's
                    // onBackPressed.
                    getActivity().onBackPressed();
                }
            });
        }


        // The description block is styled after the texts were set above, so the styling changes
        // only colours, sizes and typefaces and never the text.
        descriptionLayout = (RelativeLayout) view.findViewById(R.id.generic_description);
        descriptionLayout.setBackgroundColor(uiTestsSection.getDescriptionBackgroundColor());

        TextStyle descTitleStyle = uiTestsSection.getDescriptionTitleStyle();
        titleText = (TextView) view.findViewById(R.id.generic_title_text);
        titleText.setTextSize(descTitleStyle.textSize);
        titleText.setTypeface(null, descTitleStyle.typefaceStyle);
        titleText.setTextColor(descTitleStyle.textColor);

        TextStyle instructionStyle = uiTestsSection.getDescriptionInstructionsStyle();
        descriptionText = (TextView) view.findViewById(R.id.generic_description_text);
        descriptionText.setTextSize(instructionStyle.textSize);
        descriptionText.setTypeface(null, instructionStyle.typefaceStyle);
        descriptionText.setTextColor(instructionStyle.textColor);
    }

    /**
     * Fills the free section with the icon from parameters; an iconResId of 0 leaves everything
     * unchanged. It needs parameters to be non-null and onStart to have set freeSectionLayout. An
     * icon added by an earlier call is removed first, so repeated calls keep at most one icon.
     */
    public void addImage() {
        if (parameters.iconResId != 0) {
            if (iconView != null) {
                freeSectionLayout.removeView(iconView);
            }
            iconView = new ImageView(getActivity());
            iconView.setImageResource(parameters.iconResId);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(layoutParams);

            freeSectionLayout.addView(iconView);
        }
    }

    public void bindBackButton() {
        // Searches the whole activity layout, not just this fragment's view. If it finds the
        // button that onStart wired, this listener replaces that one, and clicks then go to the
        // fragment's onBackPressed instead of the activity's.
        View backButtonLayout = getActivity().findViewById(R.id.back_button_layout);
        if (backButtonLayout != null) {
            backButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
