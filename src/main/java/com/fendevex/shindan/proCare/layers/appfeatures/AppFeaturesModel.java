/*
 * Builds the list of app features from a screen element's rows when the layer is bound.
 */
package com.fendevex.shindan.proCare.layers.appfeatures;

import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

import java.util.ArrayList;
import java.util.List;

public class AppFeaturesModel extends ScreenLayer {

    private List<AppFeatureItem> features;

    @Override
    protected void onBind() {
        loadFeatures();
    }

    /**
     * Each row's id becomes the title and its value the description, in row order. The list is
     * rebuilt on every call, and a null element or row list throws NullPointerException.
     */
    private void loadFeatures() throws NullPointerException {
        features = new ArrayList<>();

        for (ResultRow resultRow : findElement(AppFeatureKey.LIST_APP_DESCRIPTION.toString()).getRows()) {
            AppFeatureItem item = new AppFeatureItem(resultRow.getId(), resultRow.getValue());
            features.add(item);
        }
    }


    public List<AppFeatureItem> getFeatures() {
        return features;
    }

}
