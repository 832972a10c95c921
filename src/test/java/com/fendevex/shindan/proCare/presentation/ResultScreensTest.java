package com.fendevex.shindan.proCare.presentation;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient;
import com.fendevex.shindan.databinding.ResultBaseBinding;
import com.fendevex.shindan.databinding.ResultSectionBinding;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens that give the session's outcome and what the user may do next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreensTest {

    /** A results screen (ScreenID left as <id>) as the server sends it. */
    private static final String RESULTS = "{'ScreenID':'<id>',"
            + "'Texts':[{'ID':'ModelTitleID','Text':'Model'},{'ID':'DeviceModelValueID','Text':'test phone'},"
            + "{'ID':'BuybackCodeTitleID','Text':'Check again'},{'ID':'BuybackCodeValueID','Text':'B-7731'},"
            + "{'ID':'DeviceMonetaryValueID','Text':'120 EUR'},{'ID':'GetTextID','Text':'Your price'}],"
            + "'Tables':[{'ID':'ResultsTableID','Rows':[{'ID':'r1','Key':'Battery','ValueJson':{'Indication':3,'Value':'Worn','IndicationReason':'Capacity below 80%'}},"
            + "{'ID':'r2','Key':'Memory','Value':'Passed'}]}],"
            + "'ImageURLs':[{'ID':'DeviceImageUrlID','ImageURL':'phoneImage'},{'ID':'QRCodeImageUrlID','ImageURL':'B-7731'}],"
            + "'Buttons':[{'ID':'ZoomQRCodeButtonID','Action':'zoom','ActionValue':'','Text':'Zoom'},"
            + "{'ID':'CheckAgainButtonID','Action':'startNewSession','ActionValue':'','Text':'Check again'},"
            + "{'ID':'ExitButtonID','Action':'exit','ActionValue':'','Text':'Exit'},{'ID':'LocationButtonID','Action':'map','ActionValue':'','Text':'Shops'},"
            + "{'ID':'ReportButtonID','Action':'report','ActionValue':'','Text':'Report'},{'ID':'MailButtonID','Action':'mail','ActionValue':'','Text':'Mail'}]}";

    @Test
    public void summaryWithPrice() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "SummaryWithPriceFragment", RESULTS.replace("<id>", "ResultsScreenWithPriceID")).getView();
        ScreensApp.assertSent(sent, "'CorrelationId':'SummaryWithPriceFragment-id','LogicalFailure'");
        assertTrue(ScreensApp.shows(view, "Test phone"));
        assertTrue(ScreensApp.shows(view, "120 EUR"));
        assertTrue(ScreensApp.shows(view, "Worn"));
        ScreensApp.assertNothingOverlaps(view);
        ResultBaseBinding screen = DataBindingUtil.getBinding(view);

        screen.closeIcon.performClick();
        final DialogFragment qr = ScreensApp.shownFragment(activity, "qr_dialog");
        final ImageView code = ScreensApp.find(qr.getView(), ImageView.class);
        ScreensApp.idleUntil(() -> code.getDrawable() != null);
        ScreensApp.assertNothingOverlaps(qr.getView());
        Bitmap image = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        assertEquals("B-7731", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());
        qr.dismiss();

        ScreensApp.tap(screen.modesRecycler.getChildAt(0));
        DialogFragment description = ScreensApp.shownFragment(activity, "test_description");
        assertTrue(ScreensApp.shows(description.getView(), "Capacity below 80%"));
        ScreensApp.assertNothingOverlaps(description.getView());
        description.dismiss();

        final int restart = ScreensApp.answers().size();
        screen.titleText.performClick();
        ScreensApp.idleUntil(() -> ScreensApp.answers().size() > restart);
        assertTrue(ScreensApp.answers().toString(), ScreensApp.answers().size() > restart && ScreensApp.answers().get(restart).startsWith("startSession"));

        screen.actionButton.performClick();
        ScreensApp.assertSent(restart, "'DynamicPrologueResult':{'selectedValue':'exit','type':'ResultsScreenWithPriceID'}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void summaryWithoutPrice() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "SummaryNoPriceFragment", RESULTS.replace("<id>", "ResultsScreenWithNoPriceID")).getView();
        ScreensApp.assertSent(sent, "'CorrelationId':'SummaryNoPriceFragment-id','LogicalFailure'");
        assertTrue(ScreensApp.shows(view, "Test phone"));
        assertTrue(ScreensApp.shows(view, "Memory"));
        assertTrue(ScreensApp.shows(view, "Passed"));
        // the exit ring carries its word: its binding puts no server text beside it
        ResultSectionBinding screen = DataBindingUtil.getBinding(view);
        assertTrue(ScreensApp.shows((View) screen.actionButton.getParent(), "Exit"));
        ScreensApp.assertNothingOverlaps(view);
    }

    @Test
    public void testsSummary() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "TestsSummaryFragment", "{'ScreenID':'SummaryScreenID','Title':{'ID':'t','Text':'Your tests'},"
                + "'Texts':[{'ID':'FeatureTextId','Text':'2 tests run'}],'ImageURLs':[{'ID':'FeatureImageId','ImageURL':'phoneImage'}],"
                + "'Tables':[{'ID':'SummaryItemsID','Rows':[{'ID':'r1','Key':'Battery','ImageURL':'Battery_icon','ValueJson':{'Indication':1,'Value':'Good','Label':'ok'}},"
                + "{'ID':'r2','Key':'Camera','ImageURL':'Performance_icon','ValueJson':{'Indication':3,'Value':'Failed','Label':'fault'}}]}]}").getView();
        ScreensApp.assertSent(sent, "'CorrelationId':'TestsSummaryFragment-id','LogicalFailure'");
        assertTrue(ScreensApp.shows(view, "Your tests"));
        assertTrue(ScreensApp.shows(view, "2 tests run"));
        assertTrue(ScreensApp.shows(view, "Camera"));
        assertTrue(ScreensApp.shows(view, "Failed"));
        ScreensApp.assertNothingOverlaps(view);
    }

    @Test
    public void bookDevice() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "BookDeviceFragment", "{'ScreenID':'BookDeviceScreenID',"
                + "'Texts':[{'ID':'BookDeviceDescriptionID','Text':'Bring the phone to a shop'},{'ID':'FeatureTextId','Text':'Book a visit'}],"
                + "'ImageURLs':[{'ID':'BookDeviceUrlID','ImageURL':'phoneImage'},{'ID':'FeatureImageId','ImageURL':'phoneImage'}]}").getView();
        ScreensApp.assertSent(sent, "'CorrelationId':'BookDeviceFragment-id','LogicalFailure'");
        assertTrue(ScreensApp.shows(view, "Bring the phone to a shop"));
        assertTrue(ScreensApp.shows(view, "Book a visit"));
        ScreensApp.assertNothingOverlaps(view);
    }

    @Test
    public void endSession() throws Exception {
        MainActivity activity = ScreensApp.launchBehindLicence();
        int sent = ScreensApp.answers().size();
        View view = ScreensApp.emit(activity, "EndSessionFragment", "{'ScreenID':'EndSessionID',"
                + "'Texts':[{'ID':'DescriptionEndSessionID','Text':'Thank you'}],'Buttons':[{'ID':'CloseButtonID','Action':'close','ActionValue':'','Text':'Close'}]}").getView();
        ScreensApp.assertSent(sent, "'CorrelationId':'EndSessionFragment-id','LogicalFailure'");
        assertTrue(ScreensApp.shows(view, "Thank you"));
        assertTrue(ScreensApp.shows(view, "Close"));
        ScreensApp.assertNothingOverlaps(view);
        ScreensApp.find(view, CustomElipticFourLayersTextButtonNoGradient.class).performClick();
        assertTrue(activity.isFinishing());
    }
}
