/*
 * Tracks the automatic tests for the testing screen. registerCallback posts a listener to the
 * workflow handler; its events fill the test list and mark tests finished, while the fragment's
 * timer marks them shown. updateCompletion turns those two flags into the completed state that the
 * fragment reads at each animation repeat.
 */
package com.fendevex.shindan.proCare.presentation.testing;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.shindan.diagnostics.runner.ActivitySetListener;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TestingPresenterImpl<V extends TestingView> extends BasePresenter<V> implements TestingPresenter<V> {

    public ActivitySetListener atomicCallback;
    /**
     * Shared with the fragment's timer thread through getTestList; the fragment wraps its own
     * access in its lock.
     */
    private List<TestItem> testList = new ArrayList<>();
    /**
     * Once true it stays true, since nothing here resets it.
     */
    private boolean completed = false;

    boolean active = true;


    @Inject
    public TestingPresenterImpl() {
    }

    /**
     * Builds a new listener on each call and posts it with code 0; unregisterCallback posts
     * whichever listener was built last.
     */
    @Override
    public void registerCallback() {
        atomicCallback = new ActivitySetListener() {
            @Override
            public void onSetStarted(AtomicActivitySet aaSet) {
                Bonsai.i("TestingPresenter", "There are " + aaSet.getAtomicActivitiesNames().size() + " automatic tests to run");
                List<String> testNames = aaSet.getAtomicActivitiesNames();
                // Appends one item per name, in order, then starts the view's animation through
                // showStatus; a second set would add to the items already there.
                for (int i = 0; i < testNames.size(); i++) {
                    testList.add(new TestItem(testNames.get(i)));
                }
                getView().showStatus();
            }

            @Override
            public void onAllFinished() {
                Bonsai.d("TestingPresenter", "onSetFinished");
                markAllRemoved();
            }

            @Override
            public void onActivityFinished(AtomicActivity atomicActivity) {
                Bonsai.d("TestingPresenter", "mark test " + atomicActivity.name + " candidate to removal");
                markRemoved(atomicActivity.name);
            }
        };
        // 0 registers the callback
        Payload payload = new Payload(atomicCallback, Payload.PayloadType.AA_SET_CALLBACK, 0);
        AppInjector.getInstance().getWorkflowHandler().post(payload);

    }

    @Override
    public void unregisterCallback() {
        // 1 unregisters the callback
        Payload payload = new Payload(atomicCallback, Payload.PayloadType.AA_SET_CALLBACK, 1);
        AppInjector.getInstance().getWorkflowHandler().post(payload);
    }

    @Override
    public List<TestItem> getTestList() {
        return testList;
    }

    @Override
    public void clearTests() {
        testList.clear();
    }

    @Override
    public boolean isAllTestsCompleted() {
        return completed;
    }

    /**
     * Only the first item with a matching name is marked; with two tests of the same name, the
     * second stays unremoved until onAllFinished marks them all.
     */
    private void markRemoved(String name) {
        for (TestItem item : testList) {
            if (name.equals(item.getName())) {
                item.setRemoved(true);
                return;
            }
        }
    }

    private void markAllRemoved() {
        for (TestItem item : testList) {
            item.setRemoved(true);
        }
    }

    @Override
    public void updateCompletion() {
        for (TestItem item : testList) {
            if (!item.isRemoved() || !item.isShown()) {
                return;
            }
        }
        this.completed = true;
    }

    @Override
    public void postPayload(Payload payload) {
        Bonsai.d("TestingPresenter", "postPayload: payload = " + payload);
        // A null payload is logged and dropped rather than posted.
        if (payload == null) {
            Bonsai.e("TestingPresenter", "postPayload: payload is null!");
        } else {
            AppInjector.getInstance().getWorkflowHandler().post(payload);
        }
    }
}
