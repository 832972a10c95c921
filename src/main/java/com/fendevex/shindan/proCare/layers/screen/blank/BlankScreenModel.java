/*
 * Screen model whose bind step is empty, so binding it loads no texts, buttons or tables of its
 * own.
 */
package com.fendevex.shindan.proCare.layers.screen.blank;

import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

public class BlankScreenModel extends ScreenLayer {

    @Override
    protected void onBind() {}
}
