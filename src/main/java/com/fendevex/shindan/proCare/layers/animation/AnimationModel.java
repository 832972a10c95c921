/*
 * Reads the start and end texts for an animation from a text group found through ScreenLayer when
 * the layer is bound. getStartText and getEndText return them, or null if no match was found.
 */
package com.fendevex.shindan.proCare.layers.animation;

import com.fendevex.shindan.proCare.layers.network.dto.TextGroup;
import com.fendevex.shindan.proCare.layers.network.dto.TextItem;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

import java.util.List;

public class AnimationModel extends ScreenLayer {

    private String startText;
    private String endText;

    @Override
    protected void onBind() {
        loadAnimationTexts();
    }

    /**
     * Matches each item's id against the two AnimationKey ids. A missing group or text list leaves
     * both fields null, and a repeated id keeps the last match.
     */
    private void loadAnimationTexts() {
        TextGroup group = findAnimation(AnimationKey.ANIMATION.toString());
        if (group != null) {
            List<TextItem> texts = group.getTexts();
            if (texts != null) {
                for (TextItem item : texts) {
                    if (AnimationKey.ANIMATION_START_TEXT.toString().equals(item.getId())) {
                        startText = item.getText();
                    } else if (AnimationKey.ANIMATION_END_TEXT.toString().equals(item.getId())) {
                        endText = item.getText();
                    }
                }
            }
        }
    }

    public String getStartText() {
        return startText;
    }

    public String getEndText() {
        return endText;
    }
}
