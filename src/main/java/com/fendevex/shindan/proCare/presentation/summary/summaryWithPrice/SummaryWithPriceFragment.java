/*
 * Shows a result summary with its rows in a list and wires the retry, exit and row-click actions.
 * onCreateView inflates the layout, injects the presenter, attaches it, binds the summary, builds
 * the list and listeners, then posts an empty payload through the presenter. Continue clicks are
 * gated by the shared busy flag: they either start a screenshot task or reuse a cached screenshot,
 * and both paths end in the QR dialog. onActivityResult hides the screenshot view and clears busy
 * again.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ResultBaseBinding;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;
import com.fendevex.shindan.proCare.presentation.dialogs.DialogDismissListener;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.presentation.summary.SummaryFragment;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Fragment that shows the summary results together with their prices
 */

public class SummaryWithPriceFragment extends SummaryFragment implements SummaryWithPriceView {

    /**
     * The summary is stored in a field, not in the argument bundle, and setRetainInstance keeps
     * this instance across configuration changes so the field survives. Passing anything other
     * than a ResultsInfoModel fails the cast.
     */
    public static SummaryWithPriceFragment newInstance(Object summary) {

        Bundle args = new Bundle();
        SummaryWithPriceFragment fragment = new SummaryWithPriceFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.setSummary((ResultsInfoModel)summary);
        return fragment;
    }

    public void setSummary(ResultsInfoModel summary){
        this.summary = summary;
    }

    /**
     * Filled by getComponent().inject in onCreateView, so it is null before that call.
     */
    @Inject
    SummaryWithPricePresenter<SummaryWithPriceView> presenter;

    ResultBaseBinding binding;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.screen_summary_first, container, false);
        // These fields are read later: screenshotView is shown or hidden around the screenshot
        // flow, and contentView is handed to the presenter in captureScreen.
        screenshotView = binding.logoImage;
        contentView = binding.buttonLayout;
        // Injection must come before attachView below, otherwise the presenter field is still
        // null.
        getComponent().inject(this);

        initViews();
        presenter.attachView(this);
        // Needs the summary to have been set through newInstance or setSummary, since it is bound
        // straight into the layout.
        bindData();

        setupRecycler();
        setupRetryListeners();
        setupExitButton();
        setupCheckAgain(binding.titleText);

        // An empty payload is posted on every view creation, but the presenter forwards only the
        // first one it receives.
        Payload<ArrayList<UserSelection>> payload = new Payload<>(null, Payload.PayloadType.EMPTY);
        presenter.postPayload(payload);

        return binding.getRoot();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the screenshot view and clears busy so that the next continue click is accepted.
        screenshotView.setAlpha(0.0f);
        busy = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupExitButton() {
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bonsai.d("SummaryWithPriceFragment", "Exit button pressed");
                // Sends a single selection built from the summary's screen id and exit action to
                // the workflow before the app exits.
                ArrayList<UserSelection> userSelections = new ArrayList<>(1);
                userSelections.add(new UserSelection(summary.getScreenId().toString(),
                        summary.getExitAction(), null));
                Payload<ArrayList<UserSelection>> payload = new Payload<>(userSelections, Payload.PayloadType.USER_SELECTION);
                AppInjector.getInstance().getWorkflowHandler().post(payload);
                ((MainActivity)getActivity()).exitApp();
            }
        });
    }

    private void setupRetryListeners() {
        View.OnClickListener continueClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueClicked();
            }
        };

        // Both the background image and the close icon trigger the same continue action.
        binding.backgroundImage.setOnClickListener(continueClickListener);
        binding.closeIcon.setOnClickListener(continueClickListener);
    }

    private void onContinueClicked() {

        // Ignores repeated taps while a screenshot or dialog is in progress; busy is reset only in
        // onActivityResult.
        if (busy) {
            return;
        }
        busy = true;

        // Without a cached screenshot, a ScreenshotTask is started; otherwise the cached image is
        // shown at once and the dialog opens directly.
        if (screenshot == null) {
            new ScreenshotTask().execute();
        } else {
            screenshotView.setAlpha(1.0f);
            onScreenshotReady();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter before the view is torn down, so it stops referencing this
        // fragment's view.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bonsai.d("SummaryWithPriceFragment", "Fragment is active - sending payload");
    }

    @Override
    protected void captureScreen() {
        // The presenter calls back into the view's blur with this container.
        presenter.attachContainer(contentView);
    }

    @Override
    protected void onScreenshotReady() {
        showQrDialog(this);
    }

    public void bindData() {
        binding.setPalette(BrandingConfig.getInstance());
        binding.setItem(summary);
    }

    private void setupRecycler() {

        // The adapter receives the summary's own row list, so its positions match the indexes used
        // in the click handler below.
        adapter = new SummaryWithPriceAdapter(getContext(), summary.getResultRows());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.modesRecycler.setLayoutManager(layoutManager);
        binding.modesRecycler.setAdapter(adapter);
        recyclerView = binding.modesRecycler;

        binding.modesRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
                binding.modesRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //Show additional info when a row with a price is clicked
                if (position < summary.getResultRows().size() - 1 && summary.getResultRows().get(position).getPrice() != null ) {
                    selectedPosition = position;
                    // The info icon is switched on here and switched off again in the dismiss
                    // callback.
                    updateInfoIcon(true);
                    ScreenLayer screenLayer = createDescriptionDialog(summary.getResultRows().get(position));
                    ((TestDescriptionScreenModel)screenLayer).setSelectedIndex(getViewTopY(view));

                    showTestDescription(screenLayer, new DialogDismissListener() {
                        @Override
                        public void onDismissed(DialogFragment dialogFragment) {
                            updateInfoIcon(false);
                        }
                    });
                }
            }
        }));
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void onPostCreate() {

    }

    /**
     * Empty, although onCreateView calls it before attaching the presenter.
     */
    public void initViews() {
    }

}
