package com.fendevex.shindan.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.AppContextHolder;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import rx.Subscriber;

/** A test set's results kept in memory and written to a file by the storage the app builds for its mode. */
@RunWith(RobolectricTestRunner.class)
public class AtomicActivityStorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void finishedSetIsWrittenToItsFileAndStatusesKeptInMemory() throws Exception {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        AtomicActivityStorage storage = AtomicActivityStorage.getInstance();

        storage.putStatus("aa-1", AtomicActivityElementStatus.SUCCESS);
        assertSame(AtomicActivityElementStatus.SUCCESS, storage.getStatus("aa-1"));
        assertNull(storage.getStatus("aa-2"));

        Action action = new Action() {
            @Override
            protected void performAction() {
            }

            @Override
            protected void onCancel() {
            }
        };
        action.actionID = 4300;
        action.actionResults = new ActionResults() {
            @Override
            public Set<ActionOutput> getOutputValues() {
                return Collections.singleton(new ActionOutput(7, "87%"));
            }
        };
        AtomicActivity activity = new AtomicActivity("aa-1", action, "battery");
        activity.atomicActivityElementStatus = AtomicActivityElementStatus.SUCCESS;
        AtomicActivitySet set = new AtomicActivitySet();
        set.uuid = "set-1";
        File dir = new File(folder.getRoot(), "results");
        set.setPath(dir.getPath());
        set.setAtomicActivities(new ArrayList<AtomicActivityElement>(Collections.singletonList(activity)));

        storage.saveActivitySet(set);

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "set-1.txt"));
        assertEquals("set-1", doc.getDocumentElement().getAttribute("uuid"));
        Element saved = (Element) doc.getElementsByTagName("AtomicActivity").item(0);
        assertEquals("aa-1", saved.getAttribute("uuid"));
        assertEquals("SUCCESS", saved.getAttribute("status"));
        assertEquals("87%", saved.getElementsByTagName("Output").item(0).getTextContent());
    }

    /** A listener that unsubscribed hears no more saved activities or stored selections. */
    @Test
    public void unsubscribedListenersHearNoMore() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        final List<Object> heard = new ArrayList<>();
        Subscriber<Object> listener = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object value) {
                heard.add(value);
            }
        };
        AtomicActivityStorage.getInstance().addListener(listener);
        SelectionStorage.getInstance().subscribe(listener);
        listener.unsubscribe();

        AtomicActivityStorage.getInstance().saveActivity(new AtomicActivity("aa-3", null, "battery"));
        SelectionStorage.getInstance().store(new UserSelection("condition", "Good", "screen-id"));
        assertTrue(heard.toString(), heard.isEmpty());
    }
}
