/*
 * Wraps an Android SharedPreferences so that every key and value passes through CryptoHelper
 * before it is stored and after it is read. Every put stores a String: numbers and booleans become
 * text and are encrypted, and reads parse that text back. Doubles travel as long bits through the
 * long path. Keys go through encryptWithIv on both the write side and the read side, so a get
 * finds a value only under the same transformed key the editor wrote. Edits are staged in an
 * editor from edit() and reach storage through commit.
 */
package com.fendevex.shindan.dal.storage.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.fendevex.shindan.dal.storage.prefs.api.DoublePrefs;
import com.fendevex.shindan.crypto.CryptoHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class CryptedSharedPreferences implements DoublePrefs
{

    //region Fields
    protected SharedPreferences prefs;
    private final String tag = "CryptedSharedPref";
    // This is the bit pattern getDouble uses when the caller passes a null default; 0L decodes to
    // 0.0.
    private final long defaultLong = 0L;
    //endregion Fields

    //region Class logic
    public CryptedSharedPreferences(SharedPreferences prefs)
    {
	this.prefs = prefs;
    }

    // It is an inner class so it can reach the enclosing prefs. Each put returns the editor
    // itself, so calls can be chained before commit.
    public class CryptedSharedPreferencesEditor implements DoublePrefs.DoubleEditor
    {
	protected SharedPreferences.Editor editor;

	public CryptedSharedPreferencesEditor()
	{
	    // Each editor wraps its own Editor, so changes staged on one instance are not seen by
	    // another until they are committed.
	    this.editor = prefs.edit();
	}

	@Override
	public SharedPreferences.Editor putDouble(String key, double value)
	{
	    return putEncryptedDouble(key, value);
	}

	@Override
	public SharedPreferences.Editor clear()
	{
	    return clearAll();
	}

	@Override
	public SharedPreferences.Editor putBoolean(String key, boolean value)
	{
	    return putEncryptedBoolean(key, value);
	}

	@Override
	public SharedPreferences.Editor putFloat(String key, float value)
	{
	    return putEncryptedFloat(key, value);
	}

	@Override
	public SharedPreferences.Editor putInt(String key, int value)
	{
	    return putEncryptedInt(key, value);
	}

	@Override
	public SharedPreferences.Editor putLong(String key, long value)
	{
	    return putEncryptedLong(key, value);
	}

	@Override
	public SharedPreferences.Editor putString(String key, String value)
	{
	    return putEncryptedString(key, value);
	}

	@Override
	public SharedPreferences.Editor remove(String key)
	{
	    return removeKey(key);
	}

	public CryptedSharedPreferencesEditor putEncryptedBoolean(String key, boolean value)
	{
	    // The stored value is the encrypted form of "true" or "false"; getBoolean decrypts it and
	    // parses it back.
	    editor.putString(CryptoHelper.getInstance().encryptWithIv(key), CryptoHelper.getInstance().encrypt(Boolean.toString(value)));
	    return this;
	}

	public CryptedSharedPreferencesEditor putEncryptedFloat(String key, float value)
	{
	    editor.putString(CryptoHelper.getInstance().encryptWithIv(key), CryptoHelper.getInstance().encrypt(Float.toString(value)));
	    return this;
	}

	public CryptedSharedPreferencesEditor putEncryptedInt(String key, int value)
	{
	    editor.putString(CryptoHelper.getInstance().encryptWithIv(key), CryptoHelper.getInstance().encrypt(Integer.toString(value)));
	    return this;
	}

	public CryptedSharedPreferencesEditor putEncryptedLong(String key, long value)
	{
	    editor.putString(CryptoHelper.getInstance().encryptWithIv(key), CryptoHelper.getInstance().encrypt(Long.toString(value)));
	    return this;
	}

	// doubles are stored as their raw long bits
	public CryptedSharedPreferencesEditor putEncryptedDouble(String key, double value)
	{
	    return putEncryptedLong(key, Double.doubleToRawLongBits(value));
	}

	public CryptedSharedPreferencesEditor putEncryptedString(String key, String value)
	{
	    editor.putString(CryptoHelper.getInstance().encryptWithIv(key), CryptoHelper.getInstance().encrypt(value));
	    return this;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SharedPreferences.Editor putStringSet(String key, Set<String> values)
	{
	    // Null or empty input leaves this set null, so null is handed to the wrapped editor under
	    // the transformed key.
	    Set<String> encyptedSet = null;
	    if (values != null && values.size() > 0)
	    {
		encyptedSet = new HashSet<>(values.size());
		for (String str : values)
		{
		    // Blank members are stored as a plain "" without encryption.
		    if (!TextUtils.isEmpty(str))
		    {
			encyptedSet.add(CryptoHelper.getInstance().encryptWithIv(str));
		    }
		    else
		    {
			Bonsai.e("CryptedSharedPref", "getStringSet: got null string! adding empty instead");
			encyptedSet.add("");
		    }
		}
	    }
	    return editor.putStringSet(CryptoHelper.getInstance().encryptWithIv(key), encyptedSet);
	}

	public CryptedSharedPreferencesEditor clearAll()
	{
	    editor.clear();
	    return this;
	}

	@Override
	public boolean commit()
	{
	    // Returns whatever the wrapped editor's commit reports.
	    return editor.commit();
	}

	@Override
	public void apply()
	{

	}

	public CryptedSharedPreferencesEditor removeKey(String key)
	{
	    // The key is transformed the same way as in the puts, so this removes the entry a put
	    // wrote under that name.
	    editor.remove(CryptoHelper.getInstance().encryptWithIv(key));
	    return this;
	}
    }
    //endregion Class logic

    //region Overridden
    @Override
    public Map<String, ?> getAll()
    {
	// Each stored key and value is turned to text and decrypted, and entries with an empty key are
	// left out. Any exception stops the loop and is logged, and the entries decrypted up to that
	// point are returned.
	Map<String, ?> untypedMap = prefs.getAll();
	Map<String, String> map = new HashMap<>();
	try
	{
	    List<String> list = new ArrayList<String>(untypedMap.keySet());
	    synchronized (list)
	    {
		for (String k : list)
		{
		    String smapVal = untypedMap.get(k).toString();
		    if (k != null && !k.equals("") && smapVal != null)
		    {
			final String decryptedKey = CryptoHelper.getInstance().decrypt(k);
			final String decryptedVal = CryptoHelper.getInstance().decrypt(smapVal);
			map.put(decryptedKey, decryptedVal);
		    }
		}
	    }
	}
	catch (Exception e)
	{
	    Bonsai.e("CryptedSharedPref", "getAll(): error!", e);
	}
	return map;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue)
    {
	boolean result = defValue;
	String encryptedKey = CryptoHelper.getInstance().encryptWithIv(key);
	String encrypted = prefs.getString(encryptedKey, null);
	if (encrypted != null)
	{
	    // parseBoolean gives true only for "true" in any letter case, so any other decrypted text
	    // reads as false.
	    result = Boolean.parseBoolean(CryptoHelper.getInstance().decrypt(encrypted));
	}
	return result;
    }

    @Override
    public float getFloat(String key, float defValue)
    {
	float result = defValue;
	String encrypted = prefs.getString(CryptoHelper.getInstance().encryptWithIv(key), null);
	if (encrypted != null)
	{
	    result = Float.parseFloat(CryptoHelper.getInstance().decrypt(encrypted));
	}
	return result;
    }

    @Override
    public int getInt(String key, int defValue)
    {
	int result = defValue;
	String encrypted = prefs.getString(CryptoHelper.getInstance().encryptWithIv(key), null);
	if (encrypted != null)
	{
	    // The default is returned only when the key is absent. If the decrypted text is not a
	    // decimal int, Integer.parseInt throws NumberFormatException.
	    result = Integer.parseInt(CryptoHelper.getInstance().decrypt(encrypted));
	}
	return result;
    }

    @Override
    public long getLong(String key, long defValue)
    {
	long result = defValue;
	String encrypted = prefs.getString(CryptoHelper.getInstance().encryptWithIv(key), null);
	if (encrypted != null)
	{
	    // getDouble also comes through here, reading doubles that were stored as long bits.
	    result = Long.parseLong(CryptoHelper.getInstance().decrypt(encrypted));
	}
	return result;
    }

    @Override
    public String getString(String key, String defValue)
    {
	String result = defValue;
	String encrypted = prefs.getString(CryptoHelper.getInstance().encryptWithIv(key), null);
	if (encrypted != null)
	{
	    result = CryptoHelper.getInstance().decrypt(encrypted);
	}
	return result;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSet(String key, Set<String> defaultValue)
    {
	// When the key is absent, defaultValue is returned as given.
	Set<String> encryptedSet = prefs.getStringSet(CryptoHelper.getInstance().encryptWithIv(key), null);
	if (encryptedSet == null)
	{
	    return defaultValue;
	}
	Set<String> decyptedSet = null;
	// An empty stored set yields null rather than an empty set. "" members are
	// returned as "".
	if (encryptedSet.size() > 0)
	{
	    decyptedSet = new HashSet<>(encryptedSet.size());
	    for (String str : encryptedSet)
	    {
		if (!TextUtils.isEmpty(str))
		{
		    decyptedSet.add(CryptoHelper.getInstance().decrypt(str));
		}
		else
		{
		    Bonsai.e("CryptedSharedPref", "getStringSet: got null string! adding empty instead");
		    decyptedSet.add("");
		}
	    }
	}
	return decyptedSet;
    }

    // doubles are read back from the long bits stored by the editor
    @Override
    public Double getDouble(String key, Double defValue)
    {
	Double val;
	try {
	    // Example: a default of 2.5 is turned into its bits, so an absent key returns 2.5. A null
	    // default becomes 0L, so an absent key returns 0.0 rather than null.
	    long defBits = defValue == null ? defaultLong : Double.doubleToLongBits(defValue.doubleValue());
	    long longBits = getLong(key, defBits);
	    val = Double.longBitsToDouble(longBits);
	} catch (ClassCastException e) {
	    Bonsai.e("CryptedSharedPref", "error getting double for key: " + key, e);
	    val = null;
	}
	return val;
    }

    @Override
    public boolean contains(String key)
    {
	// Only the transformed key is checked, so a value stored under the plain name is not found.
	return prefs.contains(CryptoHelper.getInstance().encryptWithIv(key));
    }

    @Override
    public SharedPreferences.Editor edit()
    {
	// Each call returns a new editor with nothing staged.
	return new CryptedSharedPreferencesEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
	// Listeners are registered on the wrapped preferences, so they receive keys in their stored,
	// transformed form.
	prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
	prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
    //endregion Overridden
}
