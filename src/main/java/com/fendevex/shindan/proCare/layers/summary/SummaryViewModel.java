/*
 * Screen model for a results summary. On bind it reads the screen title, the feature text
 * attribute, the summary rows and the feature image from the ScreenLayer base, and holds them for
 * its getters. Each result row becomes a TestItem. A row with a value indication gets its value,
 * label, reason, a status icon and a row image from ImageLoader, and an empty value shows the
 * skipped text instead. A row without one gets an empty value and no images.
 */
package com.fendevex.shindan.proCare.layers.summary;

import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.network.dto.StatusLevel;
import com.fendevex.shindan.proCare.layers.network.dto.ValueIndication;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.TestItem;

import java.util.ArrayList;
import java.util.List;

public class SummaryViewModel extends ScreenLayer {

    private String headline;
    private Bitmap featureImage;
    private String featureText;
    private List<TestItem> summaryItems;

    /**
     * Read once, when the instance is created, from the application context's resources.
     */
    private final String skippedText = App.getAppContext().getResources().getString(R.string.value_skipped);

    public SummaryViewModel() {
    }

    public ObservableField<Bitmap> featureImageField = new ObservableField<>();



    /**
     * loadSummaryItems declares NullPointerException; if it throws, onBind stops before
     * loadFeatureImage and featureImage stays null.
     */
    @Override
    protected void onBind() {
        loadHeadline();
        loadFeatureText();
        loadSummaryItems();
        loadFeatureImage();
    }

    private void loadHeadline() {
        headline = screen.getTitle().getText();
    }

    private void loadFeatureImage() {
        String key = findProperty(SummaryKey.FEATURE_IMAGE_ID.toString());
        featureImage = ImageLoader.getInstance().getBitmap(key);
    }



    private void loadFeatureText() {
        featureText = findAttribute(SummaryKey.FEATURE_TEXT_ID.toString());
    }

    private void loadSummaryItems() throws NullPointerException {
        summaryItems = new ArrayList<>();

        // The rows come from the element found under the SummaryItemsID key.
        List<ResultRow> rows = findElement(SummaryKey.SUMMARY_ITEMS_ID.toString()).getRows();

        for(ResultRow row : rows) {

            TestItem item;


            ValueIndication valueIndication = row.getValueJson();


            if (valueIndication != null) {
                String data = valueIndication.getValue();
                String indicationLabel = valueIndication.getLabel();
                StatusLevel statusLevel = valueIndication.getStatusLevel();
                String indicationReason = valueIndication.getIndicationReason();


                // Example: a row whose value is null or "" is shown with the value_skipped string
                // instead.
                if (TextUtils.isEmpty(data)) {
                    data = skippedText;
                }

                // The status icon is looked up in ImageLoader by the StatusLevel constant's name,
                // so a null StatusLevel throws here. The row image is looked up by the row's image
                // URL.
                item = new TestItem(row.getKey(), data, ImageLoader.getInstance().getBitmap(statusLevel.name()),
                        indicationLabel, row.getId(), indicationReason,ImageLoader.getInstance().getBitmap(row.getImageUrl()));


            } else {
                // Keeps the row's key and id but uses an empty value and null label, reason and
                // images.
                item = new TestItem(row.getKey(), "", null, null, row.getId(),null,null);


            }

            summaryItems.add(item);

        }
    }

    public List<TestItem> getSummaryItems() {
        return summaryItems;
    }

    public String getHeadline() {
        return headline;
    }

    public Bitmap getFeatureImage() {
        return featureImage;
    }

    public String getFeatureText() {
        return featureText;
    }
}
