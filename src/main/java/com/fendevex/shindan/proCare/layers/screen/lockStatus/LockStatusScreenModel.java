/*
 * Builds the lock-status screen's data on binding from one table, the session id and the main
 * button. onBind fills the items first, then the session id, then the button fields, and each
 * getter returns what its loader stored. The row handling matches the cosmetic screen: each row
 * becomes one TestItem, with an image only when the row carries a URL.
 */
package com.fendevex.shindan.proCare.layers.screen.lockStatus;

import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.TestItem;

import java.util.ArrayList;
import java.util.List;

public class LockStatusScreenModel extends ScreenLayer{

    private List<TestItem> items;

    /**
     * Only the button's title and action are copied; its subtitle and icon are not read here.
     */
    private String buttonTitle, buttonAction;
    private String sessionId;

    @Override
    protected void onBind() {
        loadItems();
        loadSessionId();
        loadButtons();
    }

    private void loadButtons() {
        this.buttonTitle = getButton(LockStatusKey.MAIN_BUTTON.toString()).getTitle();
        this.buttonAction = getButton(LockStatusKey.MAIN_BUTTON.toString()).getAction();
    }

    private void loadSessionId() {
        sessionId = readSessionId();
    }

    /**
     * Rebuilds the list on each call, adding one TestItem per table row in row order, so an empty
     * table leaves the list empty.
     */
    private void loadItems() throws NullPointerException {
        this.items = new ArrayList<>();
        TestItem item;

        for(ResultRow row : getTable(LockStatusKey.LIST_IMAGE_TITLE_DESCRIPTION.toString()).getRows()) {

            // With no image URL the bitmap argument is null and ImageLoader is skipped. Otherwise
            // the bitmap comes from ImageLoader.getBitmap for that URL.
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

    public String getButtonAction() {
        return buttonAction;
    }
}
