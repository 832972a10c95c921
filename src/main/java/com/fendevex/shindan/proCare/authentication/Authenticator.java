/*
 * Authenticates against the server by wrapping one network request in an RxJava Observable. Each
 * subscription checks connectivity, sends the request with id 4 through the injected
 * NetworkSession, and turns the reply into exactly one outcome: the validated response followed by
 * completion, or an AuthenticationException. Rejection reasons become error codes on that
 * exception, either taken from the response or chosen here.
 */
package com.fendevex.shindan.proCare.authentication;

import android.support.annotation.NonNull;

import com.fendevex.shindan.proCare.authentication.validation.Validator;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.request.AuthenticationRequest;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.dordefen.bonsai.Bonsai;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

@Singleton
public class Authenticator {

    /**
     * Shared session used for both the connectivity check and the send; supplied through the
     * injected constructor.
     */
    private final NetworkSession networkManager;

    @Inject
    public Authenticator(NetworkSession networkManager) {
        this.networkManager = networkManager;
    }

    /**
     * Performs an authentication flow.
     *
     * @param request   the request to send to the server.
     * @param validator the validator for the response.
     * @return an observable on the authentication status.
     */
    @NonNull
    public Observable<AuthenticationResponse> authenticate(@NonNull final AuthenticationRequest request, @NonNull final
    Validator<AuthenticationResponse> validator) {
        Bonsai.d("Authenticator", "authenticate: " + request.toString());

        // Observable.create defers the work, so nothing is sent until subscription, and every new
        // subscriber triggers a fresh request.
        return Observable.create(new Observable.OnSubscribe<AuthenticationResponse>() {
            @Override
            public void call(final Subscriber<? super AuthenticationResponse> subscriber) {
                // Connectivity is checked when a subscriber arrives, not when authenticate() is
                // called.
                if (networkManager.isConnected()) {
                    // 4 identifies the authentication request
                    networkManager.sendWithCallback(
                            4,
                            request,
                            new Observer<AuthenticationResponse>() {

                                // Only logs, because the outer subscriber is already completed
                                // from onNext.
                                @Override
                                public void onCompleted() {
                                    Bonsai.d("Authenticator", "onCompleted");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Bonsai.e("Authenticator", "onError", e);

                                    // The isUnsubscribed guards keep events from reaching a
                                    // subscriber that has already gone away.
                                    if (!subscriber.isUnsubscribed()) {
                                        // Transport failures are wrapped with the Throwable
                                        // constructor, which sets error code -101 and keeps the
                                        // cause.
                                        subscriber.onError(new AuthenticationException(e));
                                    }
                                }

                                @Override
                                public void onNext(AuthenticationResponse response) {
                                    Bonsai.d("Authenticator", "onNext: " + response.toString());
                                    if (!subscriber.isUnsubscribed()) {
                                        try {
                                            // Validation decides success; with ResponseValidator,
                                            // a reply whose errorCode is 0 but lists no matching
                                            // app returns false, so the error below carries code
                                            // 0.
                                            if (validator.validate(response)) {
                                                subscriber.onNext(response);
                                                subscriber.onCompleted();
                                            } else {
                                                Bonsai.d("Authenticator", "failed authentication");
                                                subscriber.onError(new AuthenticationException(response.errorCode));
                                            }
                                        } catch (AuthenticationException e) {
                                            // Validators may reject by throwing instead of
                                            // returning false, for example ResponseValidator's
                                            // -102; that exception is forwarded as is, keeping its
                                            // code.
                                            subscriber.onError(e);
                                        }
                                    }
                                }
                            });
                } else {
                    Bonsai.i("Authenticator", "no network connectivity");
                    // Offline subscribers fail at once with code -100 and no request is sent.
                    subscriber.onError(new AuthenticationException(-100));
                }
            }
        });
    }
}
