package com.fendevex.shindan.proCare.presentation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;
import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionFragment;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoFragment;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Server screens that ask the user a question; each answer goes back to the flow server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionScreensTest {

    @Test
    public void deviceInfo() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        DeviceInfoFragment screen = ScreensApp.emit(activity, "DeviceInfoFragment", "{'ScreenID':'DeviceInfoID',"
                + "'Texts':[{'ID':'DeviceInfoTitleID','Text':'Your device'},{'ID':'DeviceInfoModelTitle','Text':'Model'},"
                + "{'ID':'DeviceInfoModelDescription','Text':'test phone'},{'ID':'DeviceInfoPrompt','Text':'Is this your device?'}],"
                + "'Tables':[{'ID':'DeviceInfoList','Rows':[{'ID':'1','Key':'Storage','Value':'64 GB'}]}],"
                + "'ImageURLs':[{'ID':'DeviceImageUrlID','ImageURL':'phoneImage'}],"
                + "'Buttons':[{'ID':'DeviceInfoMainButton','Action':'next','ActionValue':'','Text':'Continue'}]}");
        View view = screen.getView();
        assertTrue(ScreensApp.shows(view, "Test phone"));
        assertTrue(ScreensApp.shows(view, "Storage"));
        assertTrue(ScreensApp.shows(view, "64 GB"));
        CustomRingThreeLayersButtonSmall button = ringInPlace(view);
        ScreensApp.assertNothingOverlaps(view);
        // turned, the screen made again keeps its rows
        view = ScreensApp.shownFragment(ScreensApp.turn(), "DeviceInfoFragment").getView();
        assertTrue(ScreensApp.shows(view, "64 GB"));
        button = ringInPlace(view);
        int sent = ScreensApp.answers().size();
        button.performClick();
        ScreensApp.assertSent(sent, "'CorrelationId':'DeviceInfoFragment-id','DynamicPrologueResult':{'selectedValue':'next','type':'DeviceInfoID'}");
        // a second tap, as the ring slides away, sends the answer no second time
        assertFalse(button.performClick());
    }

    @Test
    public void selectMode() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        SelectModeFragment screen = ScreensApp.emit(activity, "SelectModeFragment", "{'ScreenID':'SelectionScreenID',"
                + "'Tables':[{'ID':'ApplicationFeatureSelection','Rows':[{'ID':'BuyBack','Value':'Sell'},{'ID':'Online','Value':'Check'}]}]}");
        final RecyclerView modes = ScreensApp.find(screen.getView(), RecyclerView.class);
        ScreensApp.idleUntil(() -> modes.getChildCount() == 2);
        assertEquals(2, modes.getChildCount());
        assertTrue(ScreensApp.shows(modes, "Sell"));
        assertTrue(ScreensApp.shows(modes, "Check"));
        ScreensApp.assertNothingOverlaps(screen.getView());
        int sent = ScreensApp.answers().size();
        ScreensApp.tap(modes.getChildAt(1));
        ScreensApp.assertSent(sent, "'CorrelationId':'SelectModeFragment-id','DynamicPrologueResult':{'selectedValue':'Online','type':'ApplicationFeatureSelection'}");
    }

    @Test
    public void cosmeticCondition() throws Exception {
        pickSecondRow("CosmeticConditionScreenID", "CosmeticConditionList", "CosmeticConditionScreen_Next");
    }

    @Test
    public void lockStatus() throws Exception {
        pickSecondRow("LockedStatusScreenID", "LockedStatusTable", "LockStatusScreen_Next");
    }

    /** The single-choice screen shows the table's rows; the row picked and confirmed goes back. */
    private void pickSecondRow(String screenId, String table, String button) throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        CosmeticConditionFragment screen = ScreensApp.emit(activity, "SingleSelectionFragment", "{'ScreenID':'" + screenId + "',"
                + "'Tables':[{'ID':'" + table + "','Rows':[{'ID':'good','Key':'Good','Value':'Light wear'},{'ID':'poor','Key':'Poor','Value':'Cracks'}]}],"
                + "'Buttons':[{'ID':'" + button + "','Action':'next','ActionValue':'','Text':'Next'}]}");
        final RecyclerView rows = ScreensApp.find(screen.getView(), RecyclerView.class);
        ScreensApp.idleUntil(() -> rows.getChildCount() == 2);
        assertTrue(ScreensApp.shows(rows, "Good"));
        assertTrue(ScreensApp.shows(rows, "Cracks"));
        CustomRingThreeLayersButtonSmall next = ringInPlace(screen.getView());
        ScreensApp.assertNothingOverlaps(screen.getView());
        int sent = ScreensApp.answers().size();
        ScreensApp.tap(rows.getChildAt(1));
        next.performClick();
        next.performClick();
        ScreensApp.assertSent(sent, "'CorrelationId':'SingleSelectionFragment-id','DynamicPrologueResult':{'selectedValue':'poor','type':'" + table + "'}");
        // the second press, made before the exit animation ended, sends no emptied selection after it
        assertFalse(ScreensApp.sent(sent, "'selectedValue':'null'"));
    }

    /** Runs the main looper until the entrance animation has played and the ring button has come up to its place. */
    private static CustomRingThreeLayersButtonSmall ringInPlace(final View screen) throws Exception {
        final CustomRingThreeLayersButtonSmall ring = ScreensApp.find(screen, CustomRingThreeLayersButtonSmall.class);
        ScreensApp.idleUntil(() -> ring.getTranslationY() == 0 && !ring.hasTransientState()
                && !ScreensApp.find(screen, LottieAnimationView.class).isAnimating());
        return ring;
    }
}
