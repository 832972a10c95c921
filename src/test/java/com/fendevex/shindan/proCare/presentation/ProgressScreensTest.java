package com.fendevex.shindan.proCare.presentation;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ConnectivityLayoutBaseBinding;
import com.fendevex.shindan.proCare.di2.WorkFlowEngine;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that show where the session stands; those the server waits on tell it they were shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressScreensTest {

    @Test
    public void splash() throws Exception {
        final int asked = ScreensApp.licence.requests().size();
        ActivityController<MainActivity> app = ScreensApp.created("24680");
        // the activity follows the workflow once the start-up has told the main looper it ended: the
        // looper runs a task at a time until the engine, started, holds the splash back for the
        // screens to listen (its retry delay); it is not run again, so the licence service's answer
        // waits, until the splash is handed on
        Field retry = WorkFlowEngine.class.getDeclaredField("retryTimer");
        retry.setAccessible(true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ScreensApp.waitFor(() -> {
            if (!main.isIdle()) {
                main.runOneTask();
            }
            return retry.get(ScreensApp.engine()) != null;
        });
        ScreensApp.waitFor(() -> retry.get(ScreensApp.engine()) == null);
        // the splash is on screen only until the licence service's answer replaces it
        final View[] splash = new View[1];
        app.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if ("SplashFragment".equals(f.getTag())) {
                    ScreensApp.assertNothingOverlaps(v);
                    splash[0] = v;
                }
            }
        }, false);
        app.start().postCreate(null).resume().visible();
        ScreensApp.idleUntil(() -> ScreensApp.licence.requests().size() > asked && splash[0] != null);
        assertEquals("SplashFragment", ScreensApp.shown.get(0));
        assertTrue(ScreensApp.licence.requests().get(asked).contains("\"code\":\"24680\""));
    }

    @Test
    public void loading() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "LoadingFragment", "{'ScreenID':'LoadingScreenID'}").getView();
        assertTrue(view.findViewById(R.id.celle_image).isShown());
        ScreensApp.assertNothingOverlaps(view);
        ScreensApp.assertSent(sent, "'CorrelationId':'LoadingFragment-id','LogicalFailure'");
    }

    @Test
    public void fatalError() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        ScreensApp.emitWorkload("7", "[]");
        View view = ScreensApp.shownFragment(activity, "ErrorFragment").getView();
        assertTrue(ScreensApp.shows(view, "Something went wrong"));
        assertTrue(view.findViewById(R.id.button).hasOnClickListeners());
        assertTrue(ScreensApp.shows(view, "Close"));
        ScreensApp.assertNothingOverlaps(view);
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
        ScreensApp.assertNothingOverlaps(view);
        ScreensApp.assertSent(sent, "'CorrelationId':'PairingCodeFragment-id','LogicalFailure'");
        // once the next screen stands in its place, logo updates no longer reach the pairing screen
        ScreensApp.emit(activity, "LoadingFragment", "{'ScreenID':'LoadingScreenID'}");
        assertFalse(ImageCache.getInstance().getPictures().hasObservers());
    }

    @Test
    public void pairingLoading() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "BookDeviceFragment", "{'ScreenID':'PairingLoadingScreenID',"
                + "'Texts':[{'ID':'FeatureTextId','Text':'Pairing with your computer'}],'ImageURLs':[{'ID':'FeatureImageId','ImageURL':'phoneImage'}]}").getView();
        assertTrue(ScreensApp.shows(view, "Pairing with your computer"));
        ScreensApp.assertNothingOverlaps(view);
        ScreensApp.assertSent(sent, "'CorrelationId':'BookDeviceFragment-id','LogicalFailure'");
    }

    @Test
    public void testing() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        ScreensApp.emit(activity, "TestingFragment", "{'ScreenID':'TestingScreenID','Animations':[{'ID':'TestsStatus',"
                + "'Texts':[{'ID':'0','Text':'Testing your device'},{'ID':'1','Text':'Tests done'}]}]}");
        // turned before the tests start, the screen still holds its texts when they do
        activity = ScreensApp.turn();
        View view = ScreensApp.shownFragment(activity, "TestingFragment").getView();
        ConnectivityLayoutBaseBinding binding = DataBindingUtil.getBinding(view);
        final List<String> texts = ScreensApp.textsSet(binding.titleText, binding.subtitleText);
        final int sent = ScreensApp.answers().size();
        ScreensApp.emitWorkload("0", "[{'CorrelationId':'test-memory','OperationResultInvokers':[],'Operation':{"
                + "'FriendlyName':'Memory_<Android>:Memory check_<iOS>:Memory','OperationCode':140,'IsManual':false,'Parameters':{'1':'0'},'Timeout':60000}}]");
        // the screen's looping animation all but stands still until the server has said all tests are done
        ScreensApp.idleSlowlyUntil(() -> texts.contains("Memory check") && ScreensApp.sent(sent, "'CorrelationId':'test-memory'"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Testing your device", "Memory check")));
        ScreensApp.assertNothingOverlaps(view);
        ScreensApp.emitWorkload("0", "[{'CorrelationId':'tests-completed','OperationResultInvokers':[],'DynamicPrologue':{'ScreenID':'AllTestsCompletedID'}}]");
        ScreensApp.assertSent(sent, "'DynamicPrologueResult':{'selectedValue':'TestingScreenID','type':'TestingScreenID'}");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TestingFragment"));
    }
}
