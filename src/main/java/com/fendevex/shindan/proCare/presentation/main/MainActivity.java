package com.fendevex.shindan.proCare.presentation.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.presentation.base.BaseActivity;

import javax.inject.Inject;

/**
 * The launcher activity. Its presenter follows the workflow and hands each screen to
 * showFragment, which puts it in the activity's content view under its tag.
 */
public class MainActivity extends BaseActivity implements MainView {

    @Inject
    MainPresenter<MainView> presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresentationComponent().inject(this);
        presenter.attachView(this);
        // the host makes this activity as soon as App.onCreate returns; the workflow that the
        // presenter follows is there once the start-up has built the layers
        ((App) getApplication()).whenStarted(new Runnable() {
            @Override
            public void run() {
                presenter.loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        screenName = tag;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void exitApp() {
        finish();
    }

    @Override
    protected void onErrorShown() {
    }

    /**
     * LoginFragment asks for its permissions through this activity; the results go back to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment login = getSupportFragmentManager().findFragmentByTag("LoginFragment");
        if (login != null) {
            login.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
