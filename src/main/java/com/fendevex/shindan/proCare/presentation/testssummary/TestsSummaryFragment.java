package com.fendevex.shindan.proCare.presentation.testssummary;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.IssueItemBinding;
import com.fendevex.shindan.databinding.SummaryLayoutBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.TestItem;
import com.fendevex.shindan.proCare.layers.summary.SummaryViewModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.workflow.model.Payload;

import java.util.List;

import javax.inject.Inject;

/**
 * The summary of the tests run: the feature text and image, and one row per test. It tells the
 * workflow it is shown.
 */
public class TestsSummaryFragment extends BaseFragment implements TestsSummaryView {

    @Inject
    TestsSummaryPresenter<TestsSummaryView> presenter;

    SummaryLayoutBinding binding;

    SummaryViewModel model;

    public static TestsSummaryFragment newInstance(ScreenLayer data) {
        TestsSummaryFragment fragment = new TestsSummaryFragment();
        fragment.setArguments(new Bundle());
        fragment.setRetainInstance(true);
        fragment.model = (SummaryViewModel) data;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_tests_summary, container, false);
        getComponent().inject(this);
        presenter.attachView(this);
        binding.setThemeStyle(BrandingConfig.getInstance());
        binding.setSummaryModel(model);
        binding.summaryList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.summaryList.setAdapter(new IssueAdapter(model.getSummaryItems()));
        presenter.postPayload(new Payload<>(null, Payload.PayloadType.EMPTY));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showErrorRes(int type, int message) {
        showError(type, getString(message));
    }

    static class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.IssueHolder> {
        private final List<TestItem> items;

        IssueAdapter(List<TestItem> items) {
            this.items = items;
        }

        @Override
        public IssueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IssueItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_tests_summary, parent, false);
            return new IssueHolder(binding);
        }

        @Override
        public void onBindViewHolder(IssueHolder holder, int position) {
            TestItem item = items.get(position);
            holder.binding.setLayersItem(item);
            holder.binding.setNetworkItem(BrandingConfig.getInstance());
            holder.binding.issueImage.setImageBitmap(item.icon);
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class IssueHolder extends RecyclerView.ViewHolder {
            final IssueItemBinding binding;

            IssueHolder(IssueItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
