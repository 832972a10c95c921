/*
 * Results screen without prices. It inflates a bound layout, injects and attaches its presenter,
 * fills the list and wires the exit, check-again and screenshot buttons, then posts an EMPTY
 * payload through the presenter. A tap on a screenshot button blurs the content, or reuses the
 * cached blur, and opens the QR dialog. onActivityResult hides the overlay and allows the next
 * request. Tapping a priced row that isn't the last opens a description dialog, and dismissing it
 * restores the row's icon.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice;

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
import com.fendevex.shindan.databinding.ResultSectionBinding;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;
import com.fendevex.shindan.proCare.presentation.dialogs.DialogDismissListener;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.presentation.summary.SummaryFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceAdapter;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SummaryNoPriceFragment extends SummaryFragment implements SummaryNoPriceView {
    @Inject
    SummaryNoPricePresenter<SummaryNoPriceView> presenter;

    ResultSectionBinding binding;

    public static SummaryNoPriceFragment newInstance(Object summary) {
        Bundle args = new Bundle();
        SummaryNoPriceFragment fragment = new SummaryNoPriceFragment();
        fragment.setArguments(args);
        // The summary lives only in a field and the argument Bundle is empty, so the retained
        // instance is what keeps it across configuration changes. An argument that isn't a
        // ResultsInfoModel throws ClassCastException here.
        fragment.setRetainInstance(true);
        fragment.setSummary((ResultsInfoModel) summary);
        return fragment;
    }

    public void setSummary(ResultsInfoModel summary) {
        this.summary = summary;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_summary_second, container, false);
        // The views must be assigned first, because the base class's screenshot and blur code
        // reads them.
        screenshotView = binding.logoImage;
        contentView = binding.buttonLayout;

        // Injection must come before attachView and the payload post, because presenter is null
        // until then.
        getComponent().inject(this);
        onComponentReady();
        presenter.attachView(this);

        bindSummary();
        setupRecyclerView();
        setupScreenshotButtons();
        setupExitButton();
        setupCheckAgain(binding.titleText);

        // Goes through the presenter's loading guard, so only the presenter's first payload is
        // posted.
        Payload<List<UserSelection>> emptyPayload = new Payload<>(null, Payload.PayloadType.EMPTY);
        presenter.postPayload(emptyPayload);

        return binding.getRoot();
    }

    private void setupExitButton() {
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bonsai.d("SummaryNoPriceFragment", "Exit button pressed");
                List<UserSelection> userSelections = new ArrayList<>(1);
                // A single selection carrying the screen id and the exit action is sent to the
                // workflow before the app exits. The cast requires the host activity to be
                // MainActivity.
                UserSelection action = new UserSelection(summary.getScreenId().toString(), summary.getExitAction(), null);
                userSelections.add(action);
                Payload<List<UserSelection>> payload = new Payload<>(userSelections, Payload.PayloadType.USER_SELECTION);
                AppInjector.getInstance().getWorkflowHandler().post(payload);
                ((MainActivity) getActivity()).exitApp();
            }
        });
    }

    private void setupScreenshotButtons() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestScreenshot();
            }
        };
        // Both views share one listener, so either of them triggers the same screenshot request.
        binding.backgroundImage.setOnClickListener(listener);
        binding.closeIcon.setOnClickListener(listener);
    }

    private void requestScreenshot() {
        if(!busy) {
            busy = true;
            contentView = binding.buttonLayout;
            // With a cached blur, the overlay is shown again and the dialog opened without
            // rendering a new one.
            if (screenshot == null) {
                new ScreenshotTask().execute();
            } else {
                screenshotView.setAlpha(1.0f);
                onScreenshotReady();
            }
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    public void onComponentReady() {

    }

    @Override
    public void onPostCreate() {

    }

    @Override
    protected void captureScreen() {
        presenter.showScreenshot(contentView);
    }

    @Override
    protected void onScreenshotReady() {
        showQrDialog(this);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Hides the overlay and clears busy, the only place this class re-enables screenshot
        // requests.
        screenshotView.setAlpha(0.0f);
        busy = false;
        super.onActivityResult(reqCode, resultCode, data);
    }

    public void bindSummary() {
        binding.setPalette(BrandingConfig.getInstance());
        binding.setItem(summary);
    }

    private void setupRecyclerView() {
        adapter = new SummaryWithPriceAdapter(getContext(), summary.getResultRows());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.modesRecycler.setLayoutManager(layoutManager);
        binding.modesRecycler.setAdapter(adapter);
        // The field must be set here, because the touch listener's tap handling and updateInfoIcon
        // read recyclerView rather than the argument.
        recyclerView = binding.modesRecycler;
        binding.modesRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), binding.modesRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last row and rows without a price never open a description.
                if (position < summary.getResultRows().size() - 1 && summary.getResultRows().get(position).getPrice() != null) {
                    selectedPosition = position;
                    updateInfoIcon(true);
                    ScreenLayer screenLayer = createDescriptionDialog(summary.getResultRows().get(position));
                    ((TestDescriptionScreenModel) screenLayer).setSelectedIndex(getViewTopY(view));
                    showTestDescription(screenLayer, new DialogDismissListener() {
                        @Override
                        public void onDismissed(DialogFragment dialog) {
                            updateInfoIcon(false);
                        }
                    });
                }
            }
        }));
    }
}
