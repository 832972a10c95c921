/*
 * Base fragment that forwards view calls (blur, loading dialog, errors, messages, test
 * descriptions) to the hosting BaseActivity captured in onAttach and released in onDetach. While
 * it is not attached to a BaseActivity those calls do nothing, except getComponent, which needs
 * the host. It also keeps an unbinder for view bindings, released in onDestroy.
 */
package com.fendevex.shindan.proCare.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.presentation.component.PresentationComponent;
import com.fendevex.shindan.proCare.presentation.dialogs.DialogDismissListener;

public abstract class BaseFragment extends Fragment implements BaseView {
    private BaseActivity activity;
    private Unbinder unbinder;
    protected boolean visible = true;
    /**
     * Public subject of Void events; nothing in this class emits on it.
     */
    public rx.subjects.PublishSubject<Void> resultSubject = rx.subjects.PublishSubject.create();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // onCreate follows onAttach, so this closes a loading dialog the host may still be
        // showing.
        dismissLoadingDialog();
    }

    @Override
    public void blur(ViewGroup target) {
        if (activity != null) {
            activity.blur(target);
        }
    }

    @Override
    public void setBlurTarget(ViewGroup target) {
        if (activity != null) {
            activity.setBlurTarget(target);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a BaseActivity host is stored; other hosts leave activity null, turning forwarded
        // calls into no-ops.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            activity.onFragmentAttached();
        }
    }

    public void showMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    public void showTestDescription(ScreenLayer screenLayer, DialogDismissListener dialogDismissListener){
        if (activity != null) {
            activity.showTestDescription(screenLayer, dialogDismissListener);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public void showError(int type, String message) {
        if (activity != null) {
            activity.showError(type, message);
        }
    }

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void resetBlurState() {
        if (activity != null) {
            activity.resetBlurState();
        }
    }

    public void onPostCreate() {
    }

    public void markVisible() {
        visible = true;
    }

    /**
     * Must be called while attached to a BaseActivity, as activity is dereferenced without a
     * check.
     */
    public PresentationComponent getComponent() {
        return activity.getPresentationComponent();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

}
