/*
 * Collects the APN settings that match the SIM operator code and submits them as one
 * ApnListResults. executeCodeBeforeWait always reads matching entries from the system
 * apns-conf.xml file into tertiaryApns. Only on API levels below JELLY_BEAN_MR1 does it also query
 * the telephony provider twice: the preferred-APN URI fills primaryApns and the full carriers
 * table fills secondaryApns. Both loaders turn each matching record into an ActionDetails with the
 * same field mapping. The results field is shared with onTimeOut, which submits whatever that
 * field holds at the moment it fires.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.action.details.ActionDetails;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.kxml2.kdom.Element;

public class ApnInfoAction extends ActionNotify<ActionInputsWithTimeout, ApnListResults> {
  private final String tag = "APNInfoAction";
  /**
   * Both URIs are queried only below JELLY_BEAN_MR1, and each query is filtered by the numeric
   * column.
   */
  public static final Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");
  public static final Uri carriersUri = Uri.parse("content://telephony/carriers");

  /**
   * Created afresh at the start of executeCodeBeforeWait and null before that; onTimeOut submits
   * this field as it stands.
   */
  private ApnListResults results;

  @Override
  public void parseInputValues() throws ParsingActionInputException {
    // The inputs carry only the timeout, so the operator to match is not given by the caller but
    // read from the SIM in executeCodeBeforeWait.
    actionInputs = new ActionInputsWithTimeout(inputValues);
  }

  @Override
  protected void executeCodeBeforeWait() throws Exception {
    results = new ApnListResults();

    // To match an XML entry this must equal mcc followed by mnc; for example "310260" matches mcc
    // "310" with mnc "260".
    String simOperator = NetworkInfoHelper.getSimOperator();

    // The XML loader runs on every API level, and its null return (empty operator, no file or
    // failed read) is stored as is.
    results.tertiaryApns = loadApnsFromXml(simOperator);
    // On newer levels primaryApns and secondaryApns are not touched and keep whatever
    // ApnListResults gives them.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      results.primaryApns = loadApnsFromProvider(preferredApnUri, simOperator);
      results.secondaryApns = loadApnsFromProvider(carriersUri, simOperator);
    }

    // Results are submitted here, right after loading, and not from a callback during the wait.
    submitResults(results);
  }

  @Override
  protected void cancel() {

  }

  @Override
  protected void onTimeOut() {
    // Holds only the lists assigned so far, or null if executeCodeBeforeWait has not yet created
    // the object.
    submitResults(results);
  }

    /**
     * Queries uri with the selection "numeric=" plus numeric, for example "numeric=310260", and
     * maps each row to an ActionDetails. It returns an empty vector when the cursor is null or has
     * no rows, and null when anything throws. The cursor is closed in the finally block on every
     * path.
     */
    private Vector<ActionDetails> loadApnsFromProvider(Uri uri, String numeric) {
        Cursor cursor = null;
        Vector<ActionDetails> apns = new Vector<ActionDetails>();
        try {
            String selection = "numeric=" + numeric;
            cursor = DiagnosticsSDK.getContext().getContentResolver().query(uri, null, selection, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ActionDetails apn = new ActionDetails();

                    // Each column is read only if the provider exposes it, and absent columns
                    // leave the field unset. This column-to-field mapping must stay in step with
                    // loadApnsFromXml.
                    if (cursor.getColumnIndex("name") >= 0) apn.name = cursor.getString(cursor.getColumnIndex("name"));
                    if (cursor.getColumnIndex("apn") >= 0) apn.apn = cursor.getString(cursor.getColumnIndex("apn"));
                    if (cursor.getColumnIndex("proxy") >= 0) apn.proxy = cursor.getString(cursor.getColumnIndex("proxy"));
                    if (cursor.getColumnIndex("port") >= 0) apn.port = cursor.getString(cursor.getColumnIndex("port"));
                    if (cursor.getColumnIndex("user") >= 0) apn.user = cursor.getString(cursor.getColumnIndex("user"));
                    if (cursor.getColumnIndex("password") >= 0) apn.password = cursor.getString(cursor.getColumnIndex("password"));
                    if (cursor.getColumnIndex("server") >= 0) apn.server = cursor.getString(cursor.getColumnIndex("server"));
                    if (cursor.getColumnIndex("mmsc") >= 0) apn.mmsc = cursor.getString(cursor.getColumnIndex("mmsc"));
                    if (cursor.getColumnIndex("mmsproxy") >= 0) apn.mmsProxy = cursor.getString(cursor.getColumnIndex("mmsproxy"));
                    if (cursor.getColumnIndex("mmsport") >= 0) apn.mmsPort = cursor.getString(cursor.getColumnIndex("mmsport"));
                    if (cursor.getColumnIndex("mnc") >= 0) apn.mnc = cursor.getString(cursor.getColumnIndex("mnc"));
                    if (cursor.getColumnIndex("mcc") >= 0) apn.mcc = cursor.getString(cursor.getColumnIndex("mcc"));
                    if (cursor.getColumnIndex("numeric") >= 0) apn.numeric = cursor.getString(cursor.getColumnIndex("numeric"));
                    if (cursor.getColumnIndex("type") >= 0) apn.apnType = cursor.getString(cursor.getColumnIndex("type"));

                    // authtype is the only column read as an integer. When the provider lacks it,
                    // authType is set to Integer.MIN_VALUE, whereas the XML path leaves the
                    // ActionDetails default.
                    if (cursor.getColumnIndex("authtype") >= 0) apn.authType = cursor.getInt(cursor.getColumnIndex("authtype"));
                    else apn.authType = Integer.MIN_VALUE;

                    if (cursor.getColumnIndex("protocol") >= 0) apn.protocol = cursor.getString(cursor.getColumnIndex("protocol"));

                    apns.add(apn);

                } while (cursor.moveToNext());
            }

            return apns;

        } catch (Exception e) {
            Bonsai.e(tag, "getApnList() - error", e);
            // A null return here, unlike an empty vector, marks a failed query rather than no
            // matching rows.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

  /**
   * Returns the apn entries from /system/etc/apns-conf.xml whose mcc+mnc equals simOperator, filling
   * the same ActionDetails fields as loadApnsFromProvider. Returns null for an empty simOperator, a
   * missing file or a failed read. Returns an empty or partial vector if parsing fails later.
   */
  private Vector<ActionDetails> loadApnsFromXml(String simOperator) {
    // The path is fixed, and a missing file makes the method return null before any reading.
    File file = new File("/system/etc/apns-conf.xml");
    Vector<ActionDetails> apns = null;

    if (TextUtils.isEmpty(simOperator) || !file.exists()) {
      return null;
    }

    try {
      FileInputStream inStream = new FileInputStream(file);
      // The whole file goes into one buffer sized by available(), and the bytes are handed to
      // XMLHelper for parsing.
      byte[] fileBuffer = new byte[inStream.available()];
      inStream.read(fileBuffer);
      inStream.close();

      apns = new Vector<ActionDetails>();

            // Children of the root "apns" element are visited by index. getChildCount also counts
            // non-element children such as whitespace text, for which getElement returns null; the
            // null check below skips them.
            Element element = XMLHelper.getDoc(fileBuffer).getElement(null, "apns");
            int numberOfElements = element.getChildCount();
            Bonsai.d(tag, getClass().getSimpleName(), "number of elements: " + numberOfElements);

            for (int i = 0; i < numberOfElements; i++) {
                try {
                    Element apnElement = element.getElement(i);
                    if (apnElement != null) {

                        String mcc = apnElement.getAttributeValue(null, "mcc");
                        String mnc = apnElement.getAttributeValue("", "mnc");

                        // String concatenation turns a missing mcc or mnc into the text "null", so
                        // such entries never match. Mcc "310" with mnc "260" matches only the
                        // operator "310260".
                        if (simOperator.equals(mcc + mnc)) {
                            ActionDetails apn = new ActionDetails();

                            // The XML attribute "carrier" fills name, lining up with the
                            // provider's "name" column.
                            apn.name = apnElement.getAttributeValue(null, "carrier");
                            apn.apn = apnElement.getAttributeValue(null, "apn");
                            apn.proxy = apnElement.getAttributeValue(null, "proxy");
                            apn.port = apnElement.getAttributeValue(null, "port");
                            apn.user = apnElement.getAttributeValue(null, "user");
                            apn.password = apnElement.getAttributeValue(null, "password");
                            apn.server = apnElement.getAttributeValue(null, "server");
                            apn.mmsc = apnElement.getAttributeValue(null, "mmsc");
                            apn.mmsProxy = apnElement.getAttributeValue(null, "mmsproxy");
                            apn.mmsPort = apnElement.getAttributeValue(null, "mmsport");
                            // mnc and mcc reuse the values already read for the operator match.
                            apn.mnc = mnc;
                            apn.mcc = mcc;
                            apn.numeric = apnElement.getAttributeValue(null, "numeric");
                            apn.apnType = apnElement.getAttributeValue(null, "type");
                            apn.protocol = apnElement.getAttributeValue(null, "protocol");

                            // A missing or non-numeric authtype leaves authType as ActionDetails
                            // initialises it, and the entry is still added.
                            try {
                                apn.authType = Integer.parseInt(apnElement.getAttributeValue(null, "authtype"));

                            } catch (Exception e) {
                                Bonsai.e(tag, "getDefaultApnListFromXml() - auth type error value, ", e);
                            }

                            apns.add(apn);
                        }
                    }

                } catch (Exception e) {
                    // A failure in one record is logged with its index and that record is skipped,
                    // so the rest of the file is still scanned.
                    Bonsai.e(tag, "getDefaultApnListFromXml() - error on record index= " + i + ", ", e);
                }
            }

        } catch (Throwable e) {
            Bonsai.e(tag, "getDefaultApnListFromXml() - error, ", e);
        }

    return apns;
  }
}
