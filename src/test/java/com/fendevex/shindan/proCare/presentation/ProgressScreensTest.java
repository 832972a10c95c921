package com.fendevex.shindan.proCare.presentation;

import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens that show where the session stands; those the server waits on tell it they were shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensApp.class)
public class ProgressScreensTest {

    @Test
    public void splash() throws Exception {
        ScreensApp.launch("24680");
        ScreensApp.idleUntil(() -> !ScreensApp.licence.requests().isEmpty() && !ScreensApp.shown.isEmpty());
        assertEquals("SplashFragment", ScreensApp.shown.get(0));
        assertTrue(ScreensApp.licence.requests().get(0).contains("\"code\":\"24680\""));
    }

    @Test
    public void loading() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "LoadingFragment", "{'ScreenID':'LoadingScreenID'}").getView();
        assertTrue(view.findViewById(R.id.celle_image).isShown());
        ScreensApp.assertSent(sent, "'CorrelationId':'LoadingFragment-id','LogicalFailure'");
    }

    @Test
    public void fatalError() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        View view = ScreensApp.emit(activity, "ErrorFragment", "7", "[]").getView();
        assertTrue(ScreensApp.shows(view, "Something went wrong"));
        assertTrue(view.findViewById(R.id.button).hasOnClickListeners());
        assertTrue(ScreensApp.shows(view, "Close"));
    }

    @Test
    public void pairingCode() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "PairingCodeFragment", "{'ScreenID':'PairingScreenID',"
                + "'Texts':[{'ID':'DescriptionPairingID','Text':'Enter this code online'},{'ID':'PairingCodeID','Text':'A11D25V'},"
                + "{'ID':'NeedHelpLinkID','Text':'Need help?'}],'Buttons':[{'ID':'BackButton','Action':'back','ActionValue':'','Text':'Back'}]}").getView();
        assertTrue(ScreensApp.shows(view, "A11D25V"));
        assertTrue(ScreensApp.shows(view, "Enter this code online"));
        assertTrue(ScreensApp.shows(view, "Need help?"));
        ScreensApp.assertSent(sent, "'CorrelationId':'PairingCodeFragment-id','LogicalFailure'");
    }

    @Test
    public void pairingLoading() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "BookDeviceFragment", "{'ScreenID':'PairingLoadingScreenID',"
                + "'Texts':[{'ID':'FeatureTextId','Text':'Pairing with your computer'}],'ImageURLs':[{'ID':'FeatureImageId','ImageURL':'phoneImage'}]}").getView();
        assertTrue(ScreensApp.shows(view, "Pairing with your computer"));
        ScreensApp.assertSent(sent, "'CorrelationId':'BookDeviceFragment-id','LogicalFailure'");
    }
}
