/*
 * Keeps static lookup tables for hardware keys and for device/key support, and answers key-support
 * questions through a keyboard utility obtained from CellePack. Both tables are filled by the
 * static blocks when the class is first initialized, the key table first, and no method of this
 * class modifies them afterwards. initKeyboardUtil must be called before isKeySupported, because
 * keyboardUtil starts null and the call would otherwise throw a NullPointerException. Key names
 * and labels come from getKeyInfo, and the set of covered codes from getKeyCodes.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.dordefen.cellepack.CellePack;
import com.dordefen.cellepack.keyboard.KeyboardUtil;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class KeyboardHelper
{
    /**
     * Null until initKeyboardUtil runs; calling that again replaces the instance with whatever
     * CellePack returns at that time.
     */
    private static KeyboardUtil keyboardUtil;

    /**
     * Maps a KeyEvent key code to its fixed English name and localized label; it holds exactly the
     * seven codes put in the first static block.
     */
    private static final Hashtable<Integer, KeyInfo> KEY_INFOS = new Hashtable<Integer, KeyInfo>();

    // Keyed by device model followed by key code
    private static final Hashtable<String, Boolean> SUPPORTED_DEVICES = new Hashtable<String, Boolean>();

    /**
     * Pairs a name string passed in by the caller with a label looked up from a string resource at
     * construction time.
     */
    public static class KeyInfo
    {
        public String name;
        public String label;

        public KeyInfo(String keyName, int labelResId)
        {
            name = keyName;
            // The label is resolved once here, so it reflects the locale active when the class was
            // initialized, and DiagnosticsSDK.getContext() must already return a context by then.
            label = DiagnosticsSDK.getContext().getString(labelResId);
        }
    }

    /**
     * Runs before the device block below because static initializers execute in textual order;
     * each put replaces any earlier value for the same code.
     */
    static
    {
        KEY_INFOS.put(KeyEvent.KEYCODE_BACK, new KeyInfo("Back", R.string.keycode_back));
        KEY_INFOS.put(KeyEvent.KEYCODE_HOME, new KeyInfo("Home", R.string.keycode_home));
        KEY_INFOS.put(KeyEvent.KEYCODE_MENU, new KeyInfo("Menu", R.string.keycode_menu));
        KEY_INFOS.put(KeyEvent.KEYCODE_POWER, new KeyInfo("Power", R.string.keycode_power));
        KEY_INFOS.put(KeyEvent.KEYCODE_SEARCH, new KeyInfo("Search", R.string.keycode_search));
        KEY_INFOS.put(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyInfo("Volume Down", R.string.keycode_volume_down));
        KEY_INFOS.put(KeyEvent.KEYCODE_VOLUME_UP, new KeyInfo("Volume Up", R.string.keycode_volume_up));
    }

    /**
     * Keys join a model string and a key code with no separator, as the field comment describes,
     * so a lookup string has to be built the same way. Both true and false entries are stored, and
     * a combination not listed gives null from Hashtable.get, which is distinct from false.
     */
    static
    {
        // Entries come in groups of one model with several key codes; a model string that ends in
        // a digit runs straight into the code, so the split point cannot be read from the key
        // alone.
        SUPPORTED_DEVICES.put("Nexus 44", true);
        SUPPORTED_DEVICES.put("Nexus 482", true);
        SUPPORTED_DEVICES.put("Nexus 43", true);

        SUPPORTED_DEVICES.put("Galaxy Nexus4", true);
        SUPPORTED_DEVICES.put("Galaxy Nexus82", true);
        SUPPORTED_DEVICES.put("Galaxy Nexus3", true);

        SUPPORTED_DEVICES.put("ADR6410OM84", false);
        SUPPORTED_DEVICES.put("HTC Desire C84", false);
        SUPPORTED_DEVICES.put("HTC Desire C82", false);
        SUPPORTED_DEVICES.put("HTC One SV84", false);
        SUPPORTED_DEVICES.put("LG-P708g84", false);
        SUPPORTED_DEVICES.put("HTC One V84", false);
        SUPPORTED_DEVICES.put("HTC One V82", false);

        SUPPORTED_DEVICES.put("XT8904", true);
        SUPPORTED_DEVICES.put("XT89082", true);
        SUPPORTED_DEVICES.put("XT8903", true);

        SUPPORTED_DEVICES.put("C69033", true);

        SUPPORTED_DEVICES.put("LG-D8004", true);
        SUPPORTED_DEVICES.put("LG-D80082", true);
        SUPPORTED_DEVICES.put("LG-D8003", true);

        SUPPORTED_DEVICES.put("XT8864", true);
        SUPPORTED_DEVICES.put("XT88682", true);
        SUPPORTED_DEVICES.put("XT8863", true);

        SUPPORTED_DEVICES.put("IQ44384", false);
        SUPPORTED_DEVICES.put("IQ45184", false);
        SUPPORTED_DEVICES.put("PadFone84", false);

        SUPPORTED_DEVICES.put("LG-D9594", true);
        SUPPORTED_DEVICES.put("LG-D95982", true);
        SUPPORTED_DEVICES.put("LG-D9593", true);

        SUPPORTED_DEVICES.put("C66033", true);

        SUPPORTED_DEVICES.put("LG-D52084", false);
        SUPPORTED_DEVICES.put("LG-L38C84", false);
        SUPPORTED_DEVICES.put("LG-L40G84", false);

        SUPPORTED_DEVICES.put("Nexus 54", true);
        SUPPORTED_DEVICES.put("Nexus 582", true);
        SUPPORTED_DEVICES.put("Nexus 53", true);

        SUPPORTED_DEVICES.put("LG-F340K4", true);
        SUPPORTED_DEVICES.put("LG-F340K82", true);
        SUPPORTED_DEVICES.put("LG-F340K3", true);

        SUPPORTED_DEVICES.put("ALCATEL ONE TOUCH 6033X82", false);

        SUPPORTED_DEVICES.put("XT10584", true);
        SUPPORTED_DEVICES.put("XT105882", true);
        SUPPORTED_DEVICES.put("XT10583", true);

        SUPPORTED_DEVICES.put("XT9074", true);
        SUPPORTED_DEVICES.put("XT90782", true);
        SUPPORTED_DEVICES.put("XT9073", true);

        // Same model prefix as the three true entries above but with a different code and a false
        // value, so support is recorded per key rather than per model.
        SUPPORTED_DEVICES.put("XT90784", false);

        SUPPORTED_DEVICES.put("XT10324", true);
        SUPPORTED_DEVICES.put("XT103282", true);
        SUPPORTED_DEVICES.put("XT10323", true);

        SUPPORTED_DEVICES.put("SCH-S738C84", false);
        SUPPORTED_DEVICES.put("GT-I855284", false);
        SUPPORTED_DEVICES.put("GT-S756084", false);

        SUPPORTED_DEVICES.put("LT30a4", true);
        SUPPORTED_DEVICES.put("LT30a82", true);
        SUPPORTED_DEVICES.put("LT30a3", true);

        SUPPORTED_DEVICES.put("GT-I826284", false);

        SUPPORTED_DEVICES.put("C21054", true);
        SUPPORTED_DEVICES.put("C210582", true);
        SUPPORTED_DEVICES.put("C21053", true);

        SUPPORTED_DEVICES.put("LT30p4", true);
        SUPPORTED_DEVICES.put("LT30p82", true);
        SUPPORTED_DEVICES.put("LT30p3", true);

        SUPPORTED_DEVICES.put("GT-S756284", false);

        SUPPORTED_DEVICES.put("LG-AS73084", false);

        SUPPORTED_DEVICES.put("R827T84", false);
        SUPPORTED_DEVICES.put("R831T84", false);

        SUPPORTED_DEVICES.put("Nexus 74", true);
        SUPPORTED_DEVICES.put("Nexus 782", true);
        SUPPORTED_DEVICES.put("Nexus 73", true);

        SUPPORTED_DEVICES.put("ASUS Transformer Pad TF300T4", true);
        SUPPORTED_DEVICES.put("ASUS Transformer Pad TF300T82", true);
        SUPPORTED_DEVICES.put("ASUS Transformer Pad TF300T3", true);

        SUPPORTED_DEVICES.put("ME371MG4", true);
        SUPPORTED_DEVICES.put("ME371MG82", true);
        SUPPORTED_DEVICES.put("ME371MG3", true);

        SUPPORTED_DEVICES.put("SM-T52584", false);
        SUPPORTED_DEVICES.put("SM-T52582", false);
        SUPPORTED_DEVICES.put("SM-T32584", false);
        SUPPORTED_DEVICES.put("SM-T32582", false);

        SUPPORTED_DEVICES.put("SAMSUNG-SM-T807A84", false);
        SUPPORTED_DEVICES.put("SAMSUNG-SM-T807A82", false);

        SUPPORTED_DEVICES.put("GT-P71003", true);
        SUPPORTED_DEVICES.put("GT-P710082", true);
        SUPPORTED_DEVICES.put("GT-P71004", true);

        SUPPORTED_DEVICES.put("XT10973", true);
        SUPPORTED_DEVICES.put("XT109782", true);
        SUPPORTED_DEVICES.put("XT10974", true);

        SUPPORTED_DEVICES.put("LG-D8553", true);
        SUPPORTED_DEVICES.put("LG-D8554", true);
        SUPPORTED_DEVICES.put("LG-D85582", true);

        SUPPORTED_DEVICES.put("LG-D8513", true);
        SUPPORTED_DEVICES.put("LG-D8514", true);

        SUPPORTED_DEVICES.put("XT10213", true);
        SUPPORTED_DEVICES.put("XT10214", true);
        SUPPORTED_DEVICES.put("XT102182", true);

        SUPPORTED_DEVICES.put("ALCATEL ONE TOUCH 8008D3", true);
        SUPPORTED_DEVICES.put("ALCATEL ONE TOUCH 8008D4", true);
        SUPPORTED_DEVICES.put("ALCATEL ONE TOUCH 8008D82", true);

        SUPPORTED_DEVICES.put("SM-N910C84", false);

        SUPPORTED_DEVICES.put("HTC One_M83", true);
        SUPPORTED_DEVICES.put("HTC One_M84", true);
        SUPPORTED_DEVICES.put("HTC One_M882", true);

        SUPPORTED_DEVICES.put("HUAWEI P7-L003", true);
        SUPPORTED_DEVICES.put("HUAWEI P7-L004", true);
        SUPPORTED_DEVICES.put("HUAWEI P7-L0082", true);

        SUPPORTED_DEVICES.put("HUAWEI P7-L073", true);
        SUPPORTED_DEVICES.put("HUAWEI P7-L074", true);
        SUPPORTED_DEVICES.put("HUAWEI P7-L0782", true);

        SUPPORTED_DEVICES.put("HUAWEI P7-L103", true);
        SUPPORTED_DEVICES.put("HUAWEI P7-L104", true);
        SUPPORTED_DEVICES.put("HUAWEI P7-L1082", true);

        SUPPORTED_DEVICES.put("LG-D7223", true);
        SUPPORTED_DEVICES.put("LG-D7224", true);

        SUPPORTED_DEVICES.put("Nexus 63", true);
        SUPPORTED_DEVICES.put("Nexus 64", true);
        SUPPORTED_DEVICES.put("Nexus 682", true);

        SUPPORTED_DEVICES.put("SM-G925084", false);

        SUPPORTED_DEVICES.put("H60-L023", true);

        SUPPORTED_DEVICES.put("XP770082", false);

        SUPPORTED_DEVICES.put("ALCATEL ONE TOUCH 7041X82", false);

        SUPPORTED_DEVICES.put("XT103182", true);
        SUPPORTED_DEVICES.put("XT10314", true);
        SUPPORTED_DEVICES.put("XT10313", true);

        SUPPORTED_DEVICES.put("HTC One M93", true);
        SUPPORTED_DEVICES.put("HTC One M94", true);
        SUPPORTED_DEVICES.put("HTC One M982", true);

        SUPPORTED_DEVICES.put("XT10964", true);
        SUPPORTED_DEVICES.put("XT10963", true);
        SUPPORTED_DEVICES.put("XT109682", true);

        // These three keys repeat the XT1097 group above with the same true values, so these puts
        // overwrite those entries and leave the table unchanged.
        SUPPORTED_DEVICES.put("XT10974", true);
        SUPPORTED_DEVICES.put("XT10973", true);
        SUPPORTED_DEVICES.put("XT109782", true);

        SUPPORTED_DEVICES.put("XT10924", true);
        SUPPORTED_DEVICES.put("XT10923", true);
        SUPPORTED_DEVICES.put("XT109282", true);

        SUPPORTED_DEVICES.put("SM-G928F84", false);
        SUPPORTED_DEVICES.put("SM-G925F84", false);

        SUPPORTED_DEVICES.put("HTC Desire 6204", true);
        SUPPORTED_DEVICES.put("HTC Desire 6203", true);
        SUPPORTED_DEVICES.put("HTC Desire 62082", true);

        SUPPORTED_DEVICES.put("D66033", true);
    }

    /**
     * Must run before isKeySupported; it only stores the utility and does not touch either table.
     */
    public static void initKeyboardUtil()
    {
        keyboardUtil = CellePack.getKeyboardUtil();
    }

    /**
     * Autoboxes the code and returns null for any code outside the seven registered ones.
     */
    public static KeyInfo getKeyInfo(int key)
    {
        return KEY_INFOS.get(key);
    }

    /**
     * Delegates to the CellePack utility with the SDK's context; the static tables here play no
     * part in the answer.
     */
    public static boolean isKeySupported(int key)
    {
        return keyboardUtil.isKeySupported(key, DiagnosticsSDK.getContext());
    }

    /**
     * Same id-matching lookup as InputMethodUtils.getDefaultInputMethodPackage, but it takes the
     * context and fetches the InputMethodManager itself, and it reports no match with the string
     * NOT_FOUND rather than null.
     */
    public static String getDefaultInputMethodPackage(Context context)
    {
        String defaultId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        InputMethodManager iMM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> allIME = iMM.getEnabledInputMethodList();

        for(InputMethodInfo ime : allIME)
        {
            if (ime.getId().equals(defaultId))
                return ime.getPackageName();
        }

        return "NOT_FOUND";
    }

    /**
     * Returns a new copy of the key set, so callers may add or remove codes without altering
     * KEY_INFOS; with the current table it holds seven codes.
     */
    public static HashSet<Integer> getKeyCodes()
    {
        return new HashSet<>(KEY_INFOS.keySet());
    }
}
