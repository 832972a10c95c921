package com.fendevex.diagnostics.sdk.businessComponents.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AtomicActivitySet - a set of atomic activities.
 * Provides an empty wrapping for a set of atomic activities to be used in FSM
 */
public class AtomicActivitySet extends AtomicActivityElement
{
    /** a set's path - this is basically a conventional name for a set */
    private String path;
    /** atomic activities in set */
    private List<AtomicActivityElement> atomicActivities;
    /** atomic activities IDs */
    private List<String> atomicActivitiesIDs;
    /** atomic activities actions IDs */
    private List<Integer> actionIds;
    /** atomic activities names */
    private List<String> atomicActivitiesNames;

    /**
     * getPath() - returns the path
     *
     * @return the set it's path
     */
    public String getPath()
    {
        return path;
    }

    /**
     * setPath - set the set path
     *
     * @param path - the set path to set
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * getAtomicActivities() - get the set's atomic activities
     *
     * @return a list of the set's atomic activities
     */
    public List<AtomicActivityElement> getAtomicActivities()
    {
        return atomicActivities;
    }

    /**
     * setAtomicActivities - set the set's atomic activities
     *
     * @param atomicActivities a list of atomic activities to set
     */
    public void setAtomicActivities(ArrayList<AtomicActivityElement> atomicActivities)
    {
        // The list is stored as given. IDs, action IDs and names are derived only here, so later
        // changes to the list are not reflected in them.
        this.atomicActivities = atomicActivities;
        // A null list leaves the three derived lists holding their previous values.
        if (atomicActivities != null)
        {
            atomicActivitiesIDs = new ArrayList<>(atomicActivities.size());
            atomicActivitiesNames = new ArrayList<>(atomicActivities.size());
            actionIds = new ArrayList<Integer>(atomicActivities.size());
            for (AtomicActivityElement atomicActivity : atomicActivities) {
                // Every element adds its uuid, so IDs line up with atomicActivities by index.
                atomicActivitiesIDs.add(atomicActivity.uuid);
                // Only AtomicActivityBase elements add an action ID and a name, so those lists can
                // be shorter. Elements [base "A", other, base ""] give 3 IDs, 2 action IDs, 1
                // name.
                if(atomicActivity instanceof AtomicActivityBase) {
                    int actionId = ((AtomicActivityBase)atomicActivity).action.actionID;
                    String name = ((AtomicActivityBase)atomicActivity).name;
                    actionIds.add(actionId);
                    if(!TextUtils.isEmpty(name))
                    {
                        atomicActivitiesNames.add(name);
                    }
                }
            }
        }
    }

    public List<String> getAtomicActivitiesIDs() {
        return atomicActivitiesIDs;
    }

    public List<Integer> getActionIds() {
        return actionIds;
    }

    public List<String> getAtomicActivitiesNames() {
        return atomicActivitiesNames;
    }
}
