package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.activities.action.permissions.PermissionsManager;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.businessEntities.base.EncryptOutputValues;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

//Action class which we define base behaviors and properties of the action

//Action class is highest level of our action. The user could extend it and just Define the behavior of the action,
//the developer by using this implement the rest.
public abstract class Action<T, S extends ActionResults>
{
    /**
     * Read by AtomicActivity for its log lines and returned by getActionId.
     */
    public int actionID;
    public T actionInputs;
    public S actionResults;

    /**
     * ActionUI copies this value into the screen intent as the "actionFlags" extra.
     */
    public int actionFlags = 0;

    public InputValues inputValues;

    public EncryptOutputValues encryptOutputValues;

    /**
     * Indicate that the action required focus to start.
     *
     * Default is false. To override this, the Action class should override this method and return true.
     * @return need focus flag
     */
    public boolean isNeedFocus()
    {
        return false;
    }

    /**
     * Indicate that the action required to be done serially;
     * Default is false. To override this, the Action class should override this method and return true.
     * @return serial action flag
     */
    public boolean isSerialAction()
    {
        return false;
    }

    //Parses the action's input values before the action starts.
    //Default implementation does nothing.
    public void parseInputValues() throws ParsingActionInputException{
    }

    //Before any of the action's activity can start, we need call this method to ensure the action can start
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
    }

    /**
     * Return the action's estimated execution time.
     * @return estimated execution time (return 0 if this cannot be estimated)
     */
    protected Long getTimeEstimation() {
        // 0 means that no estimate is available.
        return 0L;
    }

    /*
    At the beginning of every action run, this method is invoked to initialize the action.
    Default implementation does nothing.
    */
    protected void initializeAction() throws Exception {
    }

    /*
    * The performAction method is the most important method.
    * In this method, the user suppose to run its code, and set his actionResults.
    * If the actionResults are not set, the action fails with a general error.
    * */
    protected abstract void performAction() throws Exception;

    //To cancel an action we can call this method on our action instance.
    //The developer can do whatever he wanted to cancel the action properly.
    protected abstract void onCancel();

    protected void generateReportEvent(final ActionResults results)
    {
    }


    /**
     * These are the permission names checked by assertPermissions. That check is the first stage
     * of AtomicActivity.execute. The default null is passed on as it is.
     */
    protected String[] getPermissions()
    {
        return null;
    }

    //After all of the action activities finished this would be called
    //such as if we need to cancel some thread, close database etc...
    //If the user don't override this method then nothing will happen.
    protected void runFinalize() throws Exception
    {
    }

    //This method assert that all of the permissions that this Action contain are been granted
    protected void assertPermissions() throws Exception
    {
        // This runs before preActionChecks and parseInputValues. An action without its permissions
        // therefore stops before it reads any input.
        PermissionsManager.getInstance().ensurePermissions(getPermissions());
    }
}
