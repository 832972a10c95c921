/*
 * Fetches customization data as a string by wrapping one network request in an RxJava Observable.
 * Each subscription checks connectivity, sends the request with id 8 through the injected
 * NetworkSession, relays the reply and then completes. Unlike Authenticator it applies no
 * validation and passes network errors through unwrapped.
 */
package com.fendevex.shindan.proCare.customization;

import android.support.annotation.NonNull;

import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.request.ConfigurationRequest;
import com.dordefen.bonsai.Bonsai;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

@Singleton
public class CustomizationCaller {

    private final NetworkSession networkManager;

    @Inject
    public CustomizationCaller(NetworkSession networkManager) {
        this.networkManager = networkManager;
    }

    @NonNull
    public Observable<String> fetchCustomization(@NonNull final ConfigurationRequest request) {
        // Deferred: nothing is sent until subscription, and each subscriber triggers its own
        // request.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                if (networkManager.isConnected()) {
                    // 8 identifies the customization request
                    networkManager.sendWithCallback(
                            8,
                            request,
                            new Observer<String>() {

                                @Override
                                public void onCompleted() {
                                    Bonsai.d("CustomizationCaller", "onCompleted");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Bonsai.e("CustomizationCaller", "onError", e);

                                    if (!subscriber.isUnsubscribed()) {
                                        // The original Throwable is forwarded without wrapping, so
                                        // callers get the network layer's error type.
                                        subscriber.onError(e);
                                    }
                                }

                                @Override
                                public void onNext(String response) {
                                    if (!subscriber.isUnsubscribed()) {
                                        // Completes right after the first reply, so the callback's
                                        // own onCompleted only logs.
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                }
                            });
                } else {
                    Bonsai.i("CustomizationCaller", "no network connectivity");
                    // When offline, onError receives null instead of an exception, and no request
                    // is sent.
                    subscriber.onError(null);
                }
            }
        });
    }
}
