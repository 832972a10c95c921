package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.fendevex.diagnostics.sdk.DiagnosticsInternal;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.activities.action.connectivity.SetMobileDataActionActivityHolder;
import com.fendevex.diagnostics.sdk.api.ApiHandler;
import com.fendevex.diagnostics.sdk.api.inputs.SetMobileDataInput;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataFlow;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataResults;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

/** Connectivity jobs: network info and summary, ping, WiFi, signal, Bluetooth, APNs, airplane mode, mobile data. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityActionsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        context.getSystemService(WifiManager.class).setWifiEnabled(true);
    }

    @Test
    public void infoSummaryAndSignal() {
        ActionRun.init();
        shadowOf(NetworkInfoHelper.getTelephonyManagerInstance()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ActionRun info = ActionRun.run(180);
        assertNull(info.error);
        assertEquals("true", info.output(1811));

        ActionRun summary = ActionRun.run(210);
        assertNull(summary.error);
        assertEquals("true", summary.output(2100));
        assertEquals("true", summary.output(2105));
        assertEquals("false", summary.output(2107));
        assertNotNull(summary.json());

        // the modem reports an LTE reading once the job listens for one
        TelephonyManager telephony = NetworkInfoHelper.getTelephonyManagerInstance();
        SignalStrength reading = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build();
        new Thread(() -> {
            while (shadowOf(telephony).getEventFlags() != PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) {
                Thread.yield();
            }
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(telephony).setSignalStrength(reading));
        }).start();
        ActionRun signal = ActionRun.run(1700, "0", "3000");
        assertEquals("-95", signal.output(17000));
        assertEquals("-140", signal.output(17001));
        assertEquals("-44", signal.output(17002));

        // APN rows in the carriers' table: read below API 17 only, so this API lists none of them
        shadowOf(telephony).setSimOperator("310260");
        Robolectric.buildContentProvider(Carriers.class).create("telephony");
        ActionRun apns = ActionRun.run(1090);
        String none = "<?xml version='1.0' encoding='UTF-8' ?><apnList />";
        assertEquals(none, apns.output(10900));
        assertEquals(none, apns.output(10901));

        shadowOf(context.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412)));
        ActionRun scan = ActionRun.run(680, "0", "3000");
        assertEquals("true", scan.output(6800));
        assertEquals("<?xml version='1.0' encoding='UTF-8' ?><WiFiTest><Network><ssid><![CDATA[Office]]></ssid>"
                + "<bssid><![CDATA[00:11:22:33:44:55]]></bssid></Network></WiFiTest>", scan.output(6801));
    }

    /** The telephony provider's carriers table, holding one APN for operator 310260. */
    public static class Carriers extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"name", "apn", "numeric", "type"});
            cursor.addRow(new Object[] {"Carrier Internet", "internet.example", "310260", "default"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pingAndWifiConnect() throws Exception {
        assertEquals("pass", pingJson("127.0.0.1").getString("connectivityTest"));
        // a documentation address that answers no echo; ping gives up after its 5 s deadline (-w 5)
        assertEquals("fail", pingJson("192.0.2.77").getString("connectivityTest"));

        // the user's own saved network of that name outlives a run that ends before the scan
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Office\"";
        context.getSystemService(WifiManager.class).addNetwork(saved);
        ActionRun connect = ActionRun.run(5500, "55000", "Office", "55001", "secret", "55002", "WPA", "0", "2000");
        assertNotNull(connect.activity.action.actionResults);
        assertEquals(1, context.getSystemService(WifiManager.class).getConfiguredNetworks().size());
    }

    /** The JSON that runAction hands to onTestFinished for a 660 ping of this host over WiFi. */
    private static JSONObject pingJson(String host) throws Exception {
        ActionRun.init();
        ActionRun.Answer answer = new ActionRun.Answer();
        DiagnosticsInternal.runAction(answer, 660, null, input("6600", host), input("6604", "Enabled"), input("0", "12000"));
        return answer.json();
    }

    private static InputSource input(String key, String value) {
        return new InputSource() {
            public String getInputValue() {
                return value;
            }

            public String getInputKey() {
                return key;
            }
        };
    }

    @Test
    public void switchesAirplaneAndMobileData() throws Exception {
        // the state broadcast the system sends once WiFi is off
        context.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        ActionRun wifiOff = ActionRun.run(5200, "52000", "false", "0", "3000");
        assertEquals("true", wifiOff.output(52001));
        assertFalse(context.getSystemService(WifiManager.class).isWifiEnabled());
        // no broadcast comes for switching it back on, so that run ends at its timeout unmet
        assertEquals("false", ActionRun.run(5200, "52000", "true", "0", "500").output(52001));

        // the state broadcast the adapter sends once it is on
        new Thread(() -> {
            while (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Thread.yield();
            }
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }).start();
        ActionRun bluetoothOn = ActionRun.run(5300, "53000", "true", "0", "3000");
        assertEquals("true", bluetoothOn.output(53001));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("false", ActionRun.run(5300, "53000", "false", "0", "500").output(53001));

        assertEquals(AtomicActivityError.NOT_SUPPORTED_FOR_OS, ActionRun.run(1080, "10800", "true").error);

        ActionRun data = ActionRun.run(10040, "27000", "true", "0", "3000");
        assertNull(data.error);
    }

    @Test
    public void bluetoothDiscoveryDevicesAndPairing() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        ActionRun discovery = ActionRun.run(430, "0", "2000");
        assertEquals("true", discovery.output(4300));

        // a headset connected through the headset profile
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, (BluetoothProfile) Proxy.newProxyInstance(
                BluetoothProfile.class.getClassLoader(), new Class<?>[] {BluetoothProfile.class},
                (proxy, method, args) -> "getConnectedDevices".equals(method.getName())
                        ? Collections.singletonList(headset) : "equals".equals(method.getName()) ? proxy == args[0] : null));
        ActionRun devices = ActionRun.run(10100, "0", "1000");
        assertNull(devices.error);
        assertTrue(devices.output(101000), devices.output(101000).contains("<minorClass><![CDATA[wearableHeadset]]>"));

        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
        ActionRun pairing = ActionRun.run(6000, "60000", "00:11:22:33:44:55", "60001", "Headset", "60004", "0000", "0", "2000");
        assertNull(pairing.error);
        assertEquals("true", pairing.output(60002));
    }

    @Test
    public void mobileDataFlowAnswersThroughItsScreen() throws Exception {
        ActionRun.init();
        ActionRun.Answer answer = new ActionRun.Answer();
        ApiHandler.executeFlow(2700, answer, new SetMobileDataFlow(SetMobileDataInput.SET_ON));

        Intent screen = null;
        long end = System.currentTimeMillis() + 20000;
        while (screen == null) {
            assertTrue("no screen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(SetMobileDataActionActivityHolder.class.getName(), screen.getComponent().getClassName());
        SetMobileDataResults results = new SetMobileDataResults();
        results.success = true;
        EventBus.getDefault().post(results);
        assertEquals("true", answer.json().getJSONObject("setMobileData").getString("success"));
    }
}
