/*
 * Writes each activity set into a text file under the directory the set reports as its path, after
 * converting it to an XML Document. The file is named after the set's uuid. This backend does not
 * store activities or statuses: saving a single activity does nothing and every status lookup
 * returns null. init supplies the Android context and the StorageUtil instance. Failures during
 * the write are logged through Bonsai and are not thrown to the caller.
 */
package com.fendevex.shindan.dal.storage.atomicactivity.backend;

import android.content.Context;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityBackend;
import com.fendevex.shindan.util.AtomicActivityXmlConverter;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class PersistentAtomicActivityStorage implements AtomicActivityBackend
{

    //region Fields
    private StorageUtil storageUtil;
    private Context context;

    private final String resultsTag = "Celle_AASet_Results";
    private final String logTag = "AAStoragePersistentImpl";
    private final String filesPathsKey = "aaset_files_paths";

    @Override
    public void init(Context context)
    {
	this.context = context;
	this.storageUtil = StorageUtil.getInstance(this.context);
    }
    //endregion Fields

    //region Log Atomic Actions
    @Override
    public void saveActivity(AtomicActivity activity)
    {
    }

    @Override
    public void saveActivitySet(AtomicActivitySet set)
    {
	// A null or empty path skips the write and only logs.
	String path = set.getPath();
	if (!TextUtils.isEmpty(path))
	{
	    Bonsai.d(logTag, "saveAtomicActivitySet: saving to dir: " + path);
	    File resultDir = new File(path);
	    // mkdirs returns false when the directory already exists, so its return value is not used;
	    // exists and isDirectory decide instead. A path that names an ordinary file fails that
	    // check, and nothing is written.
	    resultDir.mkdirs();
	    if (resultDir.exists() && resultDir.isDirectory())
	    {
		writeXml(set, path);
	    }
	}
	else
	{
	    Bonsai.d(logTag, "saveAtomicActivitySet: path is null, not saving result.");
	}
    }

    // appends the XML form of the set to <uuid>.txt in the given directory
    private void writeXml(AtomicActivitySet set, String path)
    {
	Document doc = AtomicActivityXmlConverter.convert(set);
	TransformerFactory transformerFactory = TransformerFactory.newInstance();
	Transformer transformer;
	FileOutputStream outStream = null;
	try
	{
	    transformer = transformerFactory.newTransformer();
	    // For path "/data/res" and uuid "abc" this builds "/data/res/abc.txt".
	    String fileName = path + File.separator + set.uuid + ".txt";
	    File xmlFile = new File(fileName);
	    xmlFile.createNewFile();
	    if (xmlFile.exists())
	    {
		// The stream opens in append mode, so saving the same set again adds a second XML document
		// after the first instead of replacing the file.
		outStream = new FileOutputStream(xmlFile,true);
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(outStream);

		transformer.transform(source, result);
	    }
	    else
	    {
		Bonsai.e(logTag, "cannot create file for atomic activity set");
	    }
	}
	catch (TransformerConfigurationException e)
	{
	    Bonsai.e(logTag, "error - TransformerConfigurationException!", e);
	}
	catch (ClassCastException e)
	{
	    Bonsai.e(logTag, "error - ClassCastException!", e);
	}
	catch (Exception e)
	{
	    // Any other failure, such as an IOException from createNewFile or a TransformerException
	    // from transform, is logged here and not rethrown.
	    Bonsai.e(logTag, "error - general exception!", e);
	}
	finally {
	    // The stream is null when the file was never opened, so close is attempted only for a
	    // stream that was actually created.
	    if (outStream != null) {
		try {
		    outStream.close();
		} catch (IOException e) {
		    Bonsai.e(logTag, "error - unable to close file output stream!", e);
		}
	    }
	}
    }
    //endregion Log Atomic Actions

    //region Status
    @Override
    public AtomicActivityElementStatus getStatus(String uuid)
    {
	return null;
    }

    @Override
    public void putStatus(String key, AtomicActivityElementStatus status)
    {

    }
    //endregion Status

}
