package com.fendevex.shindan.e2e;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.stubs.flowserver.FlowServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionFlowTest {

    @Test
    public void wholeSession() throws Exception {
        StandIns standIns = new StandIns(new FlowServerStandIn());
        try {
            Session session = new Session(standIns);
            session.await("LoginFragment");
            Session.handEngineAuthentication();
            session.view(session.await("DeviceInfoFragment"), "ringButton").performClick();
            ViewGroup modes = (ViewGroup) session.view(session.await("SelectModeFragment"), "modesRecycler");
            Session.idleUntil(() -> modes.getChildCount() == 2);
            System.out.println("XX modes " + ((android.support.v7.widget.RecyclerView) modes).getAdapter().getItemCount() + " " + modes.getWidth() + "x" + modes.getHeight() + " vis " + modes.isShown() + " " + modes.getParent());
            Session.tap(modes, 1);
            session.await("PairingCodeFragment");
            session.await("BookDeviceFragment");
            session.await("TestingFragment");
            session.await("SingleSelectionFragment");
        } finally {
            System.out.println("XX " + String.join("\nXX ", standIns.flow.answers()));
            standIns.stop();
        }
    }
}
