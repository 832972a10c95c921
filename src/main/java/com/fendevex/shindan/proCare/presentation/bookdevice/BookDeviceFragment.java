/*
 * Screen that shows a feature model with branding through data binding. When its view is created,
 * it injects its presenter, attaches itself and posts an empty payload to the workflow. The model
 * is set before the fragment is added and survives configuration changes because the fragment is
 * retained.
 */
package com.fendevex.shindan.proCare.presentation.bookdevice;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.LayersBinding;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.feature.FeatureScreenModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;

import javax.inject.Inject;

public class BookDeviceFragment extends BaseFragment implements BookDeviceView {
    @Inject
    BookDevicePresenter<BookDeviceView> presenter;

    LayersBinding binding;

    FeatureScreenModel model;

    /**
     * data must be a FeatureScreenModel or the cast throws; the arguments bundle stays empty, so
     * the model lives only in the field.
     */
    public static BookDeviceFragment newInstance(Object data) {
        Bundle bundle = new Bundle();
        BookDeviceFragment fragment = new BookDeviceFragment();
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        fragment.setModel((FeatureScreenModel) data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_book_decive, container, false);
        // Injection needs the fragment attached to a BaseActivity, since getComponent reads the
        // host's component.
        getComponent().inject(this);
        presenter.attachView(this);
        bindModel();
        // An EMPTY payload with no data is posted on each view creation; BookDevicePresenter
        // forwards at most one per presenter instance.
        Payload payload = new Payload<>(null, Payload.PayloadType.EMPTY);
        presenter.postPayload(payload);
        // model must be set by now; both images come straight from it.
        binding.imageViewRight.setImageBitmap(model.getImage());
        binding.imageView.setImageBitmap(model.getFeatureImage());

        return binding.getRoot();
    }

    public void setModel(FeatureScreenModel model) {
        this.model = model;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Resource-based errors are ignored on this screen.
     */
    @Override
    public void showErrorRes(int type, int message) {

    }

    public void bindModel() {
        binding.setNetworkItem(BrandingConfig.getInstance());
        binding.setLayersItem(model);
    }
}
