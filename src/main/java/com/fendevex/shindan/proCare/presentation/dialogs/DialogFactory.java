/*
 * Maps screen id strings to dialog fragments through one eagerly created instance whose
 * constructor fills a static map. getFragment converts the string with ScreenId.fromValue and
 * returns the mapped fragment, or null when the id has no entry. Because the map holds fragment
 * objects, every lookup for an id returns the same dialog instance.
 */
package com.fendevex.shindan.proCare.presentation.dialogs;

import android.support.v4.app.DialogFragment;

import com.fendevex.shindan.proCare.layers.screen.ScreenId;

import java.util.HashMap;

public class DialogFactory
{
    private static DialogFactory instance = new DialogFactory();
    private static java.util.HashMap<ScreenId, DialogFragment> fragments;

    public static DialogFactory getInstance() { return instance; }

    private DialogFactory()
    {
        // The static map is created and filled here, when the private constructor runs during
        // initialization of the instance field.
        fragments = new HashMap<ScreenId, DialogFragment>();
        fragments.put(ScreenId.TEST_DESCRIPTION_DIALOG_ID, new TestDescriptionDialog());
    }

    public DialogFragment getFragment(String screenId) throws NullPointerException
    {
        ScreenId id = ScreenId.fromValue(screenId);
        return fragments.get(id);
    }
}
