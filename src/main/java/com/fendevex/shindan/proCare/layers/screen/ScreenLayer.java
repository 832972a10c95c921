package com.fendevex.shindan.proCare.layers.screen;

import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.value.PrefValue;
import com.fendevex.shindan.proCare.di3.AppHolder;
import com.fendevex.shindan.proCare.layers.network.dto.ImageUrlEntry;
import com.fendevex.shindan.proCare.layers.network.dto.Screen;
import com.fendevex.shindan.proCare.layers.network.dto.ScreenButton;
import com.fendevex.shindan.proCare.layers.network.dto.Table;
import com.fendevex.shindan.proCare.layers.network.dto.TextGroup;
import com.fendevex.shindan.proCare.layers.network.dto.TextItem;

/**
 * Abstract screen layer
 * this constructor model each screen on the screen cycle
 * such as: bind message, update model, onBind to set the listener / adapter etc..
 */
public abstract class ScreenLayer {

    protected ScreenId screenId;
    /**
     * Both fields are set by bind(). Until bind() runs, the find helpers throw
     * NullPointerException.
     */
    protected Screen screen;

    /**
     * Bind data to the model layer and
     * sets the screen Id for that current layer
     * @param screen the screen to bind
     */
    public void bind(Screen screen)throws NullPointerException {
        // screen is assigned before the id lookup, so it stays replaced even when fromValue
        // throws IllegalArgumentException for an unknown id. onBind() runs last, so subclasses can
        // already use the find helpers.
        this.screen = screen;
        this.screenId = ScreenId.fromValue(screen.getScreenId());
        onBind();
    }

    protected abstract void onBind();

    /**
     * Get the text value of the element with the given id
     * from the screen.
     *
     * @param id the id of the requested element
     * @return the requested value
     */
    protected String findAttribute(String id){
        // If several texts share the id, the last one wins. Returns "" when none match.
        String result = "";
        for(TextItem el : this.screen.getTexts()){
            if(id.equals(el.getId())){
                result = el.getText();
            }
        }
        return result;
    }

    /**
     * Get the property url value from the screen
     * @param id the id of the requested URL
     * @return the requested value
     */
    protected String findProperty(String id){
        // If several entries share the id, the last one wins. Returns "" when none match.
        String result = "";
        for(ImageUrlEntry el : this.screen.getImageUrls()){
            if(id.equals(el.getId())){
                result = el.getImageUrl();
            }
        }
        return result;
    }

    /**
     * Find the requested element by id
     * @param id of the element
     * @return screen control / widget
     */
    protected ScreenButton findComponent(String id) {
        // If several buttons share the id, the last one wins. Returns null when none match.
        ScreenButton result = null;
        for (ScreenButton el : this.screen.getButtons()) {
            if (id.equals(el.getId())) {
                result = el;
            }
        }
        return result;
    }

    /**
     * Find the requested element by id
     * @param id of the element
     * @return screen control / widget
     */
    protected Table findElement(String id) {
        Table result = null;
        for (Table el : this.screen.getTables()) {
            if (id.equals(el.getId())) {
                result = el;
            }
        }
        return result;
    }

    /**
     * Find the first requested element by id
     * @param id of the element
     * @return screen control / widget
     */
    protected TextGroup findAnimation(String id) {
        // Searches the animations list and, unlike the other helpers, returns the first match.
        // Returns null when none match.
        TextGroup result = null;
        for (TextGroup el : this.screen.getAnimations()) {
            if (id.equals(el.getId())) {
                result = el;
                break;
            }
        }
        return result;
    }

    /**
     * Get the screen ID
     * @return the current screen name
     */
    protected String getText(String id) { return findAttribute(id); }

    protected String getImageId(String id) { return findProperty(id); }

    protected ScreenButton getButton(String id) { return findComponent(id); }

    protected Table getTable(String id) { return findElement(id); }

    /**
     * The id of the server session this screen belongs to, as the network layer stored it.
     */
    protected String readSessionId() {
        PrefValue value = AppHolder.PrefsHelper.getValue(PreferenceKey.SESSION_ID);
        return value != null ? value.getString() : null;
    }

    public ScreenId getScreenId() {
        return screenId;
    }

    /**
     * Set a screen ID
     * Override the current if a new one is set.
     * @param id the new id.
     */
    public void setScreenId(ScreenId id) {
        // The next bind() call overwrites this value again from the screen.
        this.screenId = id;
    }

}
