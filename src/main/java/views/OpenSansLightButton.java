package views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class OpenSansLightButton extends Button {
    public OpenSansLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpenSansRegularFont(context);
    }

    private void setOpenSansRegularFont(Context context) {

        // Reads the font file on every new button; a missing asset makes createFromAsset throw.
        Typeface openSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        this.setTypeface(openSansRegular);

    }

}
