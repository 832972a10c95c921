/*
 * Fills the cosmetic-condition screen's data on binding by turning each row of one table into a
 * TestItem, reading the session id and copying the main button's texts and action. onBind runs the
 * three loaders in a fixed order, and each loader writes only its own fields. The getters return
 * those fields, which stay null until binding has run. A rebind replaces the item list rather than
 * adding to it.
 */
package com.fendevex.shindan.proCare.layers.screen.cosmetic;

import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.TestItem;

import java.util.ArrayList;
import java.util.List;

public class CosmeticScreenModel extends ScreenLayer{

    private List<TestItem> items;

    /**
     * Every value here comes from the same MAIN_BUTTON entry, and loadButtons re-reads that entry
     * once for each field.
     */
    private String buttonTitle, buttonSubtitle, buttonAction, buttonIcon;
    private String sessionId;

    @Override
    protected void onBind() {
        loadItems();
        loadSessionId();
        loadButtons();
    }

    private void loadButtons() {
        this.buttonTitle = getButton(CosmeticKey.MAIN_BUTTON.toString()).getTitle();
        this.buttonSubtitle = getButton(CosmeticKey.MAIN_BUTTON.toString()).getSubtitle();
        this.buttonIcon = getButton(CosmeticKey.MAIN_BUTTON.toString()).getIcon();
        this.buttonAction = getButton(CosmeticKey.MAIN_BUTTON.toString()).getAction();
    }

    private void loadSessionId() {
        sessionId = readSessionId();
    }

    /**
     * Starts a new list on each call, so an empty table gives an empty list rather than keeping
     * items from an earlier bind.
     */
    private void loadItems() {
        this.items = new ArrayList<>();
        TestItem item;

        for(ResultRow row : getTable(CosmeticKey.LIST_IMAGE_TITLE_DESCRIPTION.toString()).getRows()) {

            // A row with no image URL gets a null bitmap and never reaches ImageLoader. A row with
            // a URL gets whatever bitmap ImageLoader returns for that URL.
            if(row.getImageUrl() == null) {
                item = new TestItem(row.getKey(), row.getValue(), null, null, row.getId(), null, null);
            } else {
                item = new TestItem(row.getKey(), row.getValue(), ImageLoader.getInstance().getBitmap(row.getImageUrl()), null , row.getId(), null, null);
            }

            this.items.add(item);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<TestItem> getItems() {
        return items;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getButtonSubtitle() {
        return buttonSubtitle;
    }

    public String getButtonAction() {
        return buttonAction;
    }

}
