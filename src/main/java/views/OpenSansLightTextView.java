package views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansLightTextView extends TextView {
    public OpenSansLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so this Light face overrides any typeface set through XML attributes.
        setOpenSansRegularFont(context);
    }

    private void setOpenSansRegularFont(Context context) {
        Typeface openSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        this.setTypeface(openSansRegular);
    }

}
