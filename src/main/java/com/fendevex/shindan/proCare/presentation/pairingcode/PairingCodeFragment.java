/*
 * Shows the pairing-code screen: it inflates a data-bound layout, paints the logo and
 * branding-coloured dividers, plays the divider animation, and binds the branding config and the
 * PairingScreenModel. The screen model is handed in through newInstance before the view exists.
 * The presenter is injected and attached in onCreateView, which then posts an EMPTY payload to it,
 * and onDestroyView detaches it. The logo comes from ImageCache both directly and through a
 * subscription that redraws it on the UI thread, held from view creation to view destruction.
 */
package com.fendevex.shindan.proCare.presentation.pairingcode;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ListItemDetailsBinding;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.layers.screen.pairing.PairingScreenModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.utils.CustomizationUtils;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import rx.Observer;
import rx.Subscription;

import java.util.Map;

import javax.inject.Inject;

public class PairingCodeFragment extends BaseFragment
  implements PairingCodeView
{
  /**
   * Set in onCreateView; before then it is null, so the image observer and bindData would fail if
   * run earlier.
   */
  ListItemDetailsBinding binding;
  /**
   * Set by newInstance through setScreenModel; setRetainInstance(true) keeps this field across
   * configuration changes, since the arguments bundle does not carry it.
   */
  PairingScreenModel screenModel;
  /**
   * Filled when getComponent().inject(this) runs in onCreateView, which must happen before
   * attachView and postPayload use it.
   */
  @Inject
  PairingCodePresenter<PairingCodeView> presenter;
  private Subscription imageSubscription;
  /**
   * Ignores the emitted map and reads branding.logo from the cache again, posting the update to
   * the UI thread because emissions may arrive on another thread.
   */
  private Observer<Map<String, Bitmap>> imageObserver = new Observer<Map<String, Bitmap>>()
  {
    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onNext(Map<String, Bitmap> pictures)
    {
      getActivity().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          binding.logoImage.setImageBitmap(ImageCache.getInstance().getBitmap("branding.logo"));
        }
      });
    }

    @Override
    public void onError(Throwable error)
    {
      // Image errors are only logged under the customization tag; the logo keeps whatever was set
      // last.
      Bonsai.e("customization", error.getMessage());
    }
  };

  /**
   * The screen model is kept in a field, not in the argument bundle, which stays empty.
   * screenModel must be a PairingScreenModel or null, or the cast throws.
   */
  public static PairingCodeFragment newInstance(Object screenModel)
  {
    Bundle args = new Bundle();
    PairingCodeFragment fragment = new PairingCodeFragment();
    fragment.setArguments(args);
    fragment.setRetainInstance(true);
    fragment.setScreenModel((PairingScreenModel)screenModel);
    return fragment;
  }

  /**
   * Tints the intro animation's shape layer with the elastic colour and recolours both dividers
   * the same way: layer divider_1 gets a divider2, divider1, divider2 gradient and divider_2 a
   * transparent, divider2, transparent one. The casts require both divider backgrounds to be layer
   * lists holding gradient shapes with those ids.
   */
  private void applyDividerColors()
  {
    this.binding.animationIn.addColorFilterToLayer("Shape Layer 1", new PorterDuffColorFilter(BrandingConfig.getInstance().getColor("elastic").getValue(), PorterDuff.Mode.SRC_ATOP));
    LayerDrawable topDividerLayers = (LayerDrawable)this.binding.topDivider.getBackground();
    ((GradientDrawable)topDividerLayers.findDrawableByLayerId(com.fendevex.shindan.R.id.divider_1)).setColors(CustomizationUtils.intTriple(BrandingConfig.getInstance().getColor("divider2").getValue(), BrandingConfig.getInstance().getColor("divider1").getValue(), BrandingConfig.getInstance().getColor("divider2").getValue()));
    ((GradientDrawable)topDividerLayers.findDrawableByLayerId(com.fendevex.shindan.R.id.divider_2)).setColors(CustomizationUtils.intTriple(ContextCompat.getColor(getContext(),com.fendevex.shindan.R.color.transparent), BrandingConfig.getInstance().getColor("divider2").getValue(), ContextCompat.getColor(getContext(),com.fendevex.shindan.R.color.transparent)));
    LayerDrawable bottomDividerLayers = (LayerDrawable)this.binding.bottomDivider.getBackground();
    ((GradientDrawable)bottomDividerLayers.findDrawableByLayerId(com.fendevex.shindan.R.id.divider_1)).setColors(CustomizationUtils.intTriple(BrandingConfig.getInstance().getColor("divider2").getValue(), BrandingConfig.getInstance().getColor("divider1").getValue(), BrandingConfig.getInstance().getColor("divider2").getValue()));
    ((GradientDrawable)bottomDividerLayers.findDrawableByLayerId(com.fendevex.shindan.R.id.divider_2)).setColors(CustomizationUtils.intTriple(ContextCompat.getColor(getContext(),com.fendevex.shindan.R.color.transparent), BrandingConfig.getInstance().getColor("divider2").getValue(), ContextCompat.getColor(getContext(),com.fendevex.shindan.R.color.transparent)));
  }

  public void bindData()
  {
    this.binding.setThemeModel(BrandingConfig.getInstance());
    this.binding.setItemModel(this.screenModel);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState)
  {
    AppConfig.retryCount = 32;
    this.binding = DataBindingUtil.inflate(layoutInflater,com.fendevex.shindan.R.layout.screen_pairing_code, viewGroup, false);
    // The subscription picks up later logo updates while the view stands, and the direct set on
    // the next line covers a logo that is already cached.
    imageSubscription = ImageCache.getInstance().getPictures().subscribe(this.imageObserver);
    this.binding.logoImage.setImageBitmap(ImageCache.getInstance().getBitmap("branding.logo"));
    this.binding.animationIn.setProgress(1.0F);
    applyDividerColors();
    // Injection must come before attachView and postPayload on the next lines, which use the
    // presenter.
    getComponent().inject(this);
    this.presenter.attachView(this);
    bindData();
    // One Animation object drives both dividers; its listener, set after startAnimation, still
    // fires because the animation begins on the next drawn frame, and it reveals the title when
    // the animation ends.
    Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.scale_up_sides);
    this.binding.topDivider.startAnimation(anim);
    this.binding.bottomDivider.startAnimation(anim);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        binding.titleText.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    // The presenter forwards only its first payload, so this EMPTY post is the one that reaches
    // the workflow, and any later post from this presenter is dropped.
    Payload payload = new Payload(null, Payload.PayloadType.EMPTY);
    this.presenter.postPayload(payload);
    this.binding.actionButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
      }
    });
    return this.binding.getRoot();
  }

  @Override
  public void onDestroyView()
  {
    // The presenter is detached and the logo updates stop before the base class tears the view down.
    this.presenter.detachView();
    imageSubscription.unsubscribe();
    super.onDestroyView();
  }

  public void setScreenModel(PairingScreenModel screenModel)
  {
    this.screenModel = screenModel;
  }

  /**
   * Resolves the resource to text and shows it only when non-empty; an unknown id makes getString
   * throw.
   */
  @Override
  public void showErrorRes(int type, int messageRes)
  {
    String message = getString(messageRes);
    if (!TextUtils.isEmpty(message))
      showError(type, message);
  }
}
