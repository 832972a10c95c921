/*
 * Shows the loading splash screen. It picks the animation and logo views for the API level, then
 * injects and attaches the presenter and posts an empty payload to the workflow. It finishes by
 * applying the branding background and logo. Unlike the other screens here, it is not retained,
 * carries no model, and has no onDestroyView detach.
 */
package com.fendevex.shindan.proCare.presentation.loading;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.workflow.model.Payload;

import javax.inject.Inject;

public class LoadingFragment extends BaseFragment implements LoadingView
{
	@Inject
	LoadingPresenter<LoadingView> presenter;

	/**
	 * screenModel is ignored, because this screen carries no data.
	 */
	public static LoadingFragment newInstance(Object screenModel)
	{
		// The arguments stay empty, since the screen needs no data.
		Bundle args = new Bundle();

		LoadingFragment fragment = new LoadingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.screen_splash, container, false);

		// From API 18 the layout's default views are used and nothing is switched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			LottieAnimationView animationView = view.findViewById(R.id.animation_view_in);
		}
		else
		{
			// Below API 18 the low-level animation and logo are shown instead
			LottieAnimationView animationView = view.findViewById(R.id.animation_view_in);
			animationView.setVisibility(View.INVISIBLE);

			LottieAnimationView lowLevelAnimationView = view.findViewById(R.id.animation_view_in_low_lvl);
			lowLevelAnimationView.setVisibility(View.VISIBLE);

			// The logo is swapped to match the low-level animation.
			useLowLevelLogo(view);
		}

		// Injection fills the presenter field, so it has to come before attachView and
		// postPayload.
		getComponent().inject(this);
		presenter.attachView(this);
		// An empty payload is posted on each onCreateView, so re-creating the view sends it again.
		presenter.postPayload(new Payload<Object>(null, Payload.PayloadType.EMPTY));

		ConstraintLayout layout = view.findViewById(R.id.relay_main);
		// The root layout takes the branding "background" colour.
		layout.setBackgroundColor(BrandingConfig.getInstance().getColor("background").toInt());

		((ImageView) view.findViewById(R.id.celle_image_low_lvl)).setImageBitmap(ImageCache.getInstance().getBitmap("branding.logo"));
		((ImageView) view.findViewById(R.id.celle_image)).setImageBitmap(ImageCache.getInstance().getBitmap("branding.logo"));

		// Both logo views get the bitmap above, so whichever one is visible shows the logo.
		return view;
	}

	/**
	 * Hides the normal logo and shows the low-level one, and is called only below API 18.
	 */
	private void useLowLevelLogo(View view)
	{
		ImageView celleImage = view.findViewById(R.id.celle_image);
		ImageView celleImageLowLvl = view.findViewById(R.id.celle_image_low_lvl);
		celleImage.setVisibility(View.INVISIBLE);
		celleImageLowLvl.setVisibility(View.VISIBLE);
	}

	@Override
	public void showErrorRes(int type, int messageRes)
	{
		// An empty message is dropped and no error is shown.
		String message = getString(messageRes);
		if (!TextUtils.isEmpty(message))
		{
			showError(type, message);
		}
	}
}
