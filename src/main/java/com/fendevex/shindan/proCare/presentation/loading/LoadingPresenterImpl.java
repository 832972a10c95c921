/*
 * Forwards payloads from the loading screen to the app's workflow handler, and logs each payload
 * before it is sent.
 */
package com.fendevex.shindan.proCare.presentation.loading;

import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Sends payloads from the loading screen to the workflow handler.
 */
public class LoadingPresenterImpl<V extends LoadingView> extends BasePresenter<V> implements LoadingPresenter<V>
{
	@Inject
	public LoadingPresenterImpl()
	{
		loading = new AtomicBoolean(false);
	}

	@Override
	public void postPayload(Payload payload)
	{
		Bonsai.d("DeviceInfoPresenter", "postPayload: payload = " + payload);
		// Unlike the end-session presenter, this one has no once-only gate, so every non-null
		// payload is forwarded.
		if (payload != null)
		{
			AppInjector.getInstance().getWorkflowHandler().postPayload(payload);
		}
		else
		{
			Bonsai.e("DeviceInfoPresenter", "postPayload: payload is null!");
		}
	}
}
