/*
 * Forwards payloads from the end-session screen to the app's workflow handler at most once per
 * presenter, using the loading flag as a gate.
 */
package com.fendevex.shindan.proCare.presentation.endsession;

import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Sends payloads from the end-session screen to the workflow handler.
 */
public class EndSessionPresenterImpl<V extends EndSessionView> extends BasePresenter<V> implements EndSessionPresenter<V>
{
	@Inject
	public EndSessionPresenterImpl()
	{
		// Starting at false lets the first non-null payload through.
		loading = new AtomicBoolean(false);
	}

	@Override
	public void postPayload(Payload payload)
	{
		Bonsai.d("EndSessionPresenter", "postPayload: payload = " + payload);
		// Only the first payload is posted
		if (payload != null && !loading.get())
		{
			// The flag is raised before posting, so every later payload to this presenter takes
			// the else branch and is not sent.
			loading.set(true);
			AppInjector.getInstance().getWorkflowHandler().postPayload(payload);
		}
		else
		{
			Bonsai.e("EndSessionPresenter", "postPayload: payload is null!");
		}
	}
}
