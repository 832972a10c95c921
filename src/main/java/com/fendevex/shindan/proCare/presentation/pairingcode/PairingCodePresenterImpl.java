/*
 * Forwards payloads from the pairing-code screen to the app's workflow handler, at most once per
 * presenter instance.
 */
package com.fendevex.shindan.proCare.presentation.pairingcode;

import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class PairingCodePresenterImpl<V extends PairingCodeView> extends BasePresenter<V>
  implements PairingCodePresenter<V>
{
  @Inject
  public PairingCodePresenterImpl()
  {
    // The flag starts false and is set on the first forward; nothing here clears it.
    this.loading = new AtomicBoolean(false);
  }

  @Override
  public void postPayload(Payload payload)
  {
    Bonsai.d("DeviceInfoPresenter", "postPayload: payload = " + payload);
    // A null payload, or any call after the first, is logged as an error and not forwarded; for
    // example a second EMPTY payload only logs.
    if ((payload != null) && (!this.loading.get()))
    {
      this.loading.set(true);
      AppInjector.getInstance().getWorkflowHandler().postPayload(payload);
    }
    else
    {
      Bonsai.e("DeviceInfoPresenter", "postPayload: payload is null!");
    }
  }
}
