package com.fendevex.shindan.proCare.presentation.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;

/**
 * The first screen, shown while the stored activation code is checked again. It sends nothing:
 * the workflow moves on by itself.
 */
public class SplashFragment extends BaseFragment {

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_splash, container, false);
    }

    @Override
    public void showErrorRes(int type, int messageRes) {
        String message = getString(messageRes);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }
}
