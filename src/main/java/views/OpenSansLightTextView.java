/*
 * TextView that, when inflated from layout XML, loads the same light font from the app's assets
 * and sets it as its typeface.
 */
package views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansLightTextView extends TextView {
    public OpenSansLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has applied the XML attributes, so this font replaces any typeface
        // those attributes set.
        setOpenSansLightFont(context);
    }

    private void setOpenSansLightFont(Context context) {
        Typeface openSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        this.setTypeface(openSansLight);
    }

}
