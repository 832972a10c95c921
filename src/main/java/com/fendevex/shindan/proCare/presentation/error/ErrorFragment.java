/*
 * Shows an error page from a header screen model, with one button that ends the app. newInstance
 * keeps the model in a field and retains the fragment. onCreateView binds the model to the layout,
 * applies branding colours only when the branding config is initialized, and wires the button. No
 * presenter is used on this screen.
 */
package com.fendevex.shindan.proCare.presentation.error;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ButtonFrameBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;

public class ErrorFragment extends BaseFragment
{
	/**
	 * Read once by onCreateView; it is null when newInstance was given null.
	 */
	HeaderScreenModel errorData;
	ButtonFrameBinding binding;

	/**
	 * screenModel must be a HeaderScreenModel or null, or the cast throws. The model is kept in a field,
	 * not in the argument Bundle.
	 */
	public static ErrorFragment newInstance(Object screenModel)
	{
		Bundle args = new Bundle();

		ErrorFragment fragment = new ErrorFragment();
		fragment.setArguments(args);
		fragment.setRetainInstance(true);

		fragment.setErrorData((HeaderScreenModel) screenModel);

		return fragment;
	}

	public void setErrorData(HeaderScreenModel errorData)
	{
		this.errorData = errorData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate(inflater, R.layout.screen_oops, container, false);
		binding.setPageData(errorData);
		View view = binding.getRoot();

		// applyTheme reads binding, so it must run after the inflate above.
		applyTheme();

		binding.button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// finish closes the activity, then System.exit ends the whole process, so nothing
				// after it in the app keeps running.
				getActivity().finish();
				System.exit(0);
			}
		});

		return view;
	}

	private void applyTheme()
	{
		// Without branding the layout's own colours stay, so the error page can still show before
		// the branding config is loaded.
		if (BrandingConfig.isInitialized())
		{
			ButtonStyle buttonStyleSecondary = BrandingConfig.getInstance().getButton("btn_secondary");

			binding.button.setInnerColor(buttonStyleSecondary.getFillColor().toInt());
			binding.button.setInnerColorClick(buttonStyleSecondary.getFillColorHover().toInt());
			binding.button.setExternalBorderColor(buttonStyleSecondary.getBorderColor().toInt());
			// The inner border uses the "divider2" colour, as on the end-session button.
			binding.button.setInnerBorderColor(BrandingConfig.getInstance().getColor("divider2").toInt());
			binding.button.setTextColor(buttonStyleSecondary.getTextStyle().getColor().toInt());

			// The description takes the "textTitle" colour and the title takes "textPrimary".
			binding.descriptionText.setTextColor(BrandingConfig.getInstance().getColor("textTitle").toInt());
			binding.titleText.setTextColor(BrandingConfig.getInstance().getColor("textPrimary").toInt());

		}
	}

	@Override
	public void showErrorRes(int type, int messageRes)
	{
		// getString throws for an unknown resource id; an empty message is dropped and no error is
		// shown.
		String message = getString(messageRes);
		if (!TextUtils.isEmpty(message))
		{
			showError(type, message);
		}
	}
}
