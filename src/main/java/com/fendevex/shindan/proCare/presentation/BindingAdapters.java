/*
 * Supplies static data-binding adapters that layouts use to apply bitmaps, branding text and
 * button styles, and QR images to views. Each adapter returns early on a null style, leaving the
 * view as it was.
 */
package com.fendevex.shindan.proCare.presentation;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient;
import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;

import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.utils.QrCodeUtils;

public abstract class BindingAdapters {

    /**
     * A null bitmap is ignored, so the previously shown image stays.
     */
    @BindingAdapter("app:imageBitmap")
    public static void bindImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @BindingAdapter("bind:textStyle")
    public static void bindTextStyle(TextView textView, TextStyle textStyle) {
        if (textStyle == null) {
            return;
        }

        textView.setTextColor(textStyle.getColor().getColorInt());

        // A weight of 11 selects the sans-serif-light family. Any other weight is passed to
        // setTypeface as a Typeface style constant, such as Typeface.BOLD.
        int light = 11;
        if (textStyle.getWeight() == light) {
            textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        } else {
            textView.setTypeface(null, textStyle.getWeight());
        }

        // The size is read as scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.getSize());
    }

    /**
     * Unlike bindTextStyle, there is no special case for weight 11 here; the weight always goes
     * straight to setTypeface.
     */
    @BindingAdapter("bind:buttonTextStyle")
    public static void bindButtonTextStyle(TextView button, ButtonStyle buttonStyle) {
        if (buttonStyle == null) {
            return;
        }

        button.setTextColor(buttonStyle.getTextStyle().getColor().getColorInt());
        button.setTypeface(null, buttonStyle.getTextStyle().getWeight());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonStyle.getTextStyle().getSize());
    }

    /**
     * Shares the attribute name with bindEllipticButtonStyle; data binding picks between them by
     * the view's type.
     */
    @BindingAdapter("bind:buttonStyle")
    public static void bindRingButtonStyle(CustomRingThreeLayersButtonSmall ringButton, ButtonStyle buttonStyle) {
        if (buttonStyle == null) {
            return;
        }

        // The hover fill colour becomes the press effect, and the disabled and normal inner
        // colours are both set to the plain fill.
        ringButton.setClickEffect(buttonStyle.getFillColorHover().getColorInt());
        ringButton.setInnerColorDisable(buttonStyle.getFillColor().getColorInt());
        ringButton.setInnerColor(buttonStyle.getFillColor().getColorInt());
    }

    @BindingAdapter("bind:buttonStyle")
    public static void bindEllipticButtonStyle(CustomElipticFourLayersButtonNoGradient ellipticButton, ButtonStyle buttonStyle) {
        if (buttonStyle == null) {
            return;
        }

        ellipticButton.setInnerColorDisable(buttonStyle.getFillColor().getColorInt());
        ellipticButton.setInnerColor(buttonStyle.getFillColor().getColorInt());
        ellipticButton.setInnerColorClick(buttonStyle.getFillColorHover().getColorInt());
    }

    @BindingAdapter("bind:qrUrl")
    public static void bindQrUrl(ImageView qrView, String qrUrl) {
        try {
            // Width and height are the view's current laid-out size, which getWidth and getHeight
            // report as zero before layout. A RuntimeException thrown during this call is printed
            // and swallowed, so binding carries on.
            QrCodeUtils.showQrCodeAsync(qrView, qrUrl, qrView.getWidth(), qrView.getHeight(), 0, Color.BLACK, Color.WHITE);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
