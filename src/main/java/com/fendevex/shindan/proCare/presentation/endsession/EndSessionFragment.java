/*
 * Builds the end-session screen, whose screen model is held in a field and kept across activity
 * re-creation by setRetainInstance. onCreateView inflates the layout, injects and attaches the
 * presenter, binds branding and page data, and posts one empty payload to the workflow. A Lottie
 * animation tinted with the branding "elastic" colour drives the reveal. Its start slides the logo
 * in, and its end shows the title, the secondary text and the exit button. onDestroyView detaches
 * the presenter, and each new onCreateView attaches it again.
 */
package com.fendevex.shindan.proCare.presentation.endsession;

import android.animation.Animator;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.AnimationButtonBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.layers.screen.endSession.EndSessionScreenModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.workflow.model.Payload;

import javax.inject.Inject;

public class EndSessionFragment extends BaseFragment implements EndSessionView
{
	@Inject
	EndSessionPresenterImpl<EndSessionView> presenter;
	/**
	 * Set by newInstance before any view exists, and read by bindData, so it must be assigned
	 * before onCreateView runs; it is null when newInstance was given null.
	 */
	EndSessionScreenModel endSessionData;
	/**
	 * Assigned in onCreateView, and read later by bindData and by the animation and click
	 * listeners, so none of them may run before inflation.
	 */
	AnimationButtonBinding binding;

	/**
	 * screenModel must be an EndSessionScreenModel or null, or the cast throws ClassCastException. The
	 * model is kept in a field, not in the argument Bundle, which stays empty.
	 */
	public static EndSessionFragment newInstance(Object screenModel)
	{
		Bundle args = new Bundle();

		EndSessionFragment fragment = new EndSessionFragment();
		fragment.setArguments(args);
		// A retained instance keeps the field-held screen model when the activity is re-created,
		// since that model is not in the arguments.
		fragment.setRetainInstance(true);

		fragment.setEndSessionData((EndSessionScreenModel) screenModel);

		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The container supplies only layout params here; the root is not attached, because the
		// fragment manager adds the returned view itself.
		binding = DataBindingUtil.inflate(inflater, R.layout.screen_end_session, container, false);

		// The logo bitmap is set now but only made visible when the animation starts.
		binding.logoImage.setImageBitmap(ImageCache.getInstance().getBitmap("branding.logo"));

		// The presenter field stays null until this injection, so inject has to come before
		// attachView and postPayload.
		getComponent().inject(this);
		presenter.attachView(this);
		// bindData depends on binding, which was assigned above.
		bindData();
		// EndSessionPresenterImpl forwards only its first non-null payload, so a later call on the
		// same presenter is dropped.
		presenter.postPayload(new Payload<Object>(null, Payload.PayloadType.EMPTY));

		// Devices below API 18 use the low-level animation view
		LottieAnimationView lottieAnimationView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			lottieAnimationView = binding.animationViewIn;
		}
		else
		{
			lottieAnimationView = binding.animationViewInLowLvl;
		}

		// SRC_ATOP paints the branding colour only over the animation's drawn pixels and keeps
		// their transparency.
		lottieAnimationView.addColorFilter(new PorterDuffColorFilter(BrandingConfig.getInstance().getColor("elastic").toInt(), PorterDuff.Mode.SRC_ATOP));

		lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				// The logo starts its move_down slide and becomes visible together with the first
				// frame of the animation.
				Animation animationLoader = AnimationUtils.loadAnimation(getActivity(), R.anim.move_down);
				binding.logoImage.startAnimation(animationLoader);
				binding.logoImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The title, the secondary text and the button appear only once the animation has
				// finished.
				binding.actionButton.setVisibility(View.VISIBLE);
				binding.secondaryText.setVisibility(View.VISIBLE);
				binding.titleText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}
		});

		lottieAnimationView.playAnimation();

		// The button takes fill, hover fill, outer border and text colours from the
		// "btn_secondary" style, and its inner border from the "divider2" colour.
		ButtonStyle buttonStyleSecondary = BrandingConfig.getInstance().getButton("btn_secondary");
		binding.actionButton.setInnerColor(buttonStyleSecondary.getFillColor().toInt());
		binding.actionButton.setInnerColorClick(buttonStyleSecondary.getFillColorHover().toInt());
		binding.actionButton.setExternalBorderColor(buttonStyleSecondary.getBorderColor().toInt());
		binding.actionButton.setInnerBorderColor(BrandingConfig.getInstance().getColor("divider2").toInt());
		binding.actionButton.setTextColor(buttonStyleSecondary.getTextStyle().getColor().toInt());
		binding.actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				((MainActivity) getActivity()).exitApp();
			}
		});
		return binding.getRoot();
	}

	public void setEndSessionData(EndSessionScreenModel endSessionData)
	{
		this.endSessionData = endSessionData;
	}

	@Override
	public void onDestroyView()
	{
		// The presenter is detached before the view is torn down, so it no longer refers to a
		// destroyed view.
		presenter.detachView();
		super.onDestroyView();
	}

	/**
	 * Binds the branding config as action data and the screen model as page data, and is called
	 * only after inflation.
	 */
	public void bindData()
	{
		binding.setActionData(BrandingConfig.getInstance());
		binding.setPageData(endSessionData);
	}

	@Override
	public void showErrorRes(int type, int messageRes)
	{

	}
}
