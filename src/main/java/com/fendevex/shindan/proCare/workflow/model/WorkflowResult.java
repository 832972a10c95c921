/*
 * Immutable outcome of a workflow step: a screen to show, a screen model with its screen, or an
 * error. The static factories fill exactly one of these shapes, leaving the other fields null.
 */
package com.fendevex.shindan.proCare.workflow.model;

import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.workflow.errors.WorkflowError;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

/**
 * Workflow result of actions.
 */
public class WorkflowResult {

    private final ScreenId screen;
    private final ScreenLayer screenModel;
    private final WorkflowError error;

    private WorkflowResult(final ScreenId screen,
                           final ScreenLayer screenModel,
                           final WorkflowError error) {
        this.screen = screen;
        this.screenModel = screenModel;
        this.error = error;
    }

    public static WorkflowResult ofScreen(final ScreenId screen) {
        return new WorkflowResult(screen, null, null);
    }

    /**
     * Takes the screen id from the model, so a null model throws NullPointerException here.
     */
    public static WorkflowResult ofScreenModel(final ScreenLayer screenModel) {
        return new WorkflowResult(screenModel.getScreenId(), screenModel, null);
    }

    /**
     * Maps the throwable through WorkflowError.fromThrowable; screen and model stay null.
     */
    public static WorkflowResult ofThrowable(final Throwable throwable) {
        return new WorkflowResult(null, null, WorkflowError.fromThrowable(throwable));
    }

    public static WorkflowResult ofErrorType(final WorkflowError error) {
        return new WorkflowResult(null, null, error);
    }

    /**
     * Null for error results.
     */
    @Nullable
    public ScreenId getScreen() {
        return screen;
    }

    /**
     * Set only by ofScreenModel.
     */
    @Nullable
    public ScreenLayer getScreenModel() {
        return screenModel;
    }

    /**
     * Null unless built by ofThrowable or ofErrorType.
     */
    @Nullable
    public WorkflowError getError() {
        return error;
    }
}
