package com.fendevex.shindan.proCare.layers.network;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.login.LoginFragment;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenter;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with an activation code from the login screen: the licence stand-in refuses every
 * code, and the user sees the invalid-code error; an empty code sends no request. (Codes of one to
 * three characters are held back by the screen itself: LoginScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkApp.class)
public class LoginTest {

    private MainActivity activity;
    private EditText code;
    private LoginPresenter<?> presenter;
    private LoginFragment login;

    @Before
    public void loginScreen() throws Exception {
        NetworkApp.engine();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        NetworkApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null);
        login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        code = activity.findViewById(R.id.center_authentication_edit_text);
        // the code goes to the screen's presenter, as the screen hands it on once its intro animation
        // has run (LoginScreenTest has the screen itself)
        presenter = ReflectionHelpers.getField(login, "presenter");
    }

    @Test
    public void refusedCodeShowsTheInvalidCodeError() throws Exception {
        int seen = NetworkApp.licence.requests().size();
        code.setText("A1B2C3");
        presenter.authenticate(code.getText().toString(), (ViewGroup) login.getView());
        NetworkApp.idleUntil(() -> snackbar() != null);
        assertEquals(activity.getString(R.string.toast_err_auth_invalid), snackbar());
        assertTrue(NetworkApp.licence.requests().get(seen).contains("\"code\":\"A1B2C3\""));
    }

    @Test
    public void emptyCodeShowsTheEmptyCodeErrorWithoutARequest() throws Exception {
        int seen = NetworkApp.licence.requests().size();
        presenter.authenticate(code.getText().toString(), (ViewGroup) login.getView());
        NetworkApp.idleUntil(() -> snackbar() != null);
        assertEquals(activity.getString(R.string.empty_auth_code), snackbar());
        assertEquals(seen, NetworkApp.licence.requests().size());
    }

    private String snackbar() {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text != null ? text.getText().toString() : null;
    }
}
