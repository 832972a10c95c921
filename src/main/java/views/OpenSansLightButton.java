/*
 * Button that, when inflated from layout XML, loads a light font from the app's assets and applies
 * it as its typeface.
 */
package views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class OpenSansLightButton extends Button {
    public OpenSansLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpenSansLightFont(context);
    }

    private void setOpenSansLightFont(Context context) {

        // The path is relative to the app's assets folder, and a new Typeface is built each time a
        // button is constructed.
        Typeface openSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        this.setTypeface(openSansLight);

    }

}
