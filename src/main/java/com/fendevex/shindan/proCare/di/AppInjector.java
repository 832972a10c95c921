package com.fendevex.shindan.proCare.di;

import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;

/**
 * The one place the screens reach the workflow through. The business layer injects its component
 * here once it is built; until then there is no workflow.
 */
public class AppInjector {

    private static volatile AppInjector instance;

    private AppComponent component;

    private AppInjector() {}

    public static AppInjector getInstance() {
        if (instance == null) {
            synchronized (AppInjector.class) {
                if (instance == null) {
                    instance = new AppInjector();
                }
            }
        }
        return instance;
    }

    public void inject(AppComponent component) {
        this.component = component;
    }

    /**
     * The workflow engine the business component holds, or null before injection.
     */
    public WorkflowHandler getWorkflowHandler() {
        return component != null ? component.getWorkflowHandler() : null;
    }
}
