/*
 * Receives workload updates from the shared NetworkSession and sends workload requests and step
 * results back over it. The constructor registers the instance as a listener on channel 3.
 * "workloadUpdated" messages are mapped by WorkloadResponseMapper and pushed into the current
 * PublishSubject, which execute exposes through defer. A server error or a null body ends that
 * subject with an error after a fresh one is swapped in, so later subscriptions still receive
 * updates. Because the subject is a PublishSubject, a subscriber sees only workloads that arrive
 * after it subscribes.
 */
package com.fendevex.shindan.proCare.interactors;

import android.accounts.NetworkErrorException;
import android.os.Build;
import android.support.annotation.NonNull;

import com.fendevex.shindan.proCare.interactors.base.BaseInteractor;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadResponseMapper;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.workflow.model.Workload;
import com.fendevex.shindan.proCare.layers.network.MessageListener;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.dto.ClientInfo;
import com.fendevex.shindan.proCare.layers.network.dto.OperationResponse;
import com.fendevex.shindan.proCare.layers.network.dto.ResponseEnvelope;
import com.dordefen.bonsai.Bonsai;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;

import java.util.Locale;

public class WorkloadInteractor extends BaseInteractor<Workload, BaseInteractor.Empty> implements MessageListener {

    /**
     * volatile so that a replacement made in publishError is visible to the reads in onMessage and
     * in execute's deferred call.
     */
    private volatile rx.subjects.PublishSubject<Workload> workloadSubject = rx.subjects.PublishSubject.create();
    private WorkloadResponseMapper workloadMapper;
    private WorkloadRequestMapper requestMapper;

    public WorkloadInteractor(WorkloadResponseMapper workloadMapper, WorkloadRequestMapper requestMapper,
                              Scheduler subscribeScheduler, Scheduler observeScheduler) {
        super(subscribeScheduler, observeScheduler);
        NetworkSession.getInstance().subscribe(3, this);
        this.workloadMapper = workloadMapper;
        this.requestMapper = requestMapper;
    }

    @NonNull
    @Override
    public Observable<Workload> execute(Empty empty) {
        // Every subscription derives from the workloadSubject currently held by this instance.
        return Observable.defer(new Func0<Observable<Workload>>() {
            @Override
            public Observable<Workload> call() {
                return workloadSubject.asObservable();
            }
        });
    }

    private void publishError(Throwable error) {
        // The swap happens before onError, so anything that resubscribes through execute from its
        // error handler gets the new, live subject instead of the terminated one.
        rx.subjects.PublishSubject<Workload> current = workloadSubject;
        workloadSubject = rx.subjects.PublishSubject.create();
        current.onError(error);
    }

    @Override
    public void onMessage(String messageId, Object body) {
        Bonsai.d("WorkloadInteractor", "onMessage: messageId=" + messageId + ", body=" + body);
        if (messageId.contentEquals("workloadUpdated")) {
            ResponseEnvelope response = (ResponseEnvelope) body;
            if (response != null) {
                // Only a non-zero error code counts as a failure; a missing status or a missing
                // error code is treated as success and mapped.
                if (response.getStatus() != null && response.getStatus().getErrorCode() != null && response.getStatus().getErrorCode() != 0) {
                    Bonsai.d("WorkloadInteractor", "server error code=" + response.getStatus().getErrorCode() + " message=" + response.getStatus().getError());
                    publishError(new NetworkErrorException("server error code=" + response.getStatus().getErrorCode() + " message=" + response.getStatus().getError()));
                } else {
                    Workload workload = workloadMapper.map(response);
                    workloadSubject.onNext(workload);
                }
            } else {
                // A null body for this message id also fails the current subject, with no message.
                publishError(new NetworkErrorException());
            }
        }
    }

    public void sendWorkloadRequest(String customerId) {
        ClientInfo request = buildWorkloadRequest(customerId);
        // Channel 1 carries the workload request; sendResults uses channel 2.
        NetworkSession.getInstance().send(1, request);
    }

    public void sendResults(Payload<?> stepResult) {
        OperationResponse response = requestMapper.map(stepResult);
        NetworkSession.getInstance().send(2, response);
    }

    private ClientInfo buildWorkloadRequest(String customerId) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setCulture(Locale.getDefault().getLanguage());
        clientInfo.setModelName(Build.MODEL);
        clientInfo.setCustomerId(customerId);
        clientInfo.setDevicePlatform("ANDROID");
        clientInfo.setMobileClientVersion("1.2.5");
        clientInfo.setModule("MobileApp");
        clientInfo.setSource("BuyBack");
        return clientInfo;
    }


}
