/*
 * Authenticates a code through the injected Authenticator and tracks a correlation id kept in
 * preferences under AUTH_KEY. execute rejects an empty code at once. Otherwise it sends an
 * AuthenticationRequest built from the code and the device id, and hands each response to
 * onResponse, which passes the code to PrefsHelper. getState and getCorrelationId read the
 * preference back.
 */
package com.fendevex.shindan.proCare.interactors;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.value.PrefValue;
import com.fendevex.shindan.proCare.authentication.AuthenticationException;
import com.fendevex.shindan.proCare.authentication.Authenticator;
import com.fendevex.shindan.proCare.authentication.ResponseValidator;
import com.fendevex.shindan.proCare.interactors.base.BaseInteractor;
import com.fendevex.shindan.proCare.layers.network.request.AuthenticationRequest;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.fendevex.shindan.proCare.di3.AppHolder.PrefsHelper;

import rx.Observable;
import rx.Scheduler;

public class SessionInteractor extends BaseInteractor<AuthenticationResponse, String> {
    private final Authenticator repository;


    public SessionInteractor(Authenticator repository, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        super(subscribeScheduler, observeScheduler);
        this.repository = repository;
    }

    @NonNull
    @Override
    public Observable<AuthenticationResponse> execute(String code) {
        // A null or empty code fails with AuthenticationException(1) without calling the
        // repository.
        if (TextUtils.isEmpty(code))
            return Observable.error(new AuthenticationException(1));
        // doOnNext runs onResponse for each emitted response before it reaches the subscriber; an
        // error skips it.
        return repository.authenticate(buildRequest(code), new ResponseValidator())
                .doOnNext(response -> SessionInteractor.this
                        .onResponse(code, response));
    }

    private void onResponse(String code, AuthenticationResponse response) {
        this.saveCorrelationId(code);
    }

    // 1 while no correlation id is stored, 0 once one is
    public int getState() {
        // For example a stored PrefValue giving "abc" yields 0, while a missing preference yields
        // 1.
        return !this.hasCorrelationId() ? 1 : 0;
    }

    private boolean hasCorrelationId() {
        return !TextUtils.isEmpty(this.getCorrelationId());
    }

    /**
     * Despite the parameter name, execute passes the code here, and it goes into the request's
     * code field.
     */
    private AuthenticationRequest buildRequest(String correlationId) {
        AuthenticationRequest authenticationRequest = new AuthenticationRequest();
        authenticationRequest.code = correlationId;
        authenticationRequest.deviceId = NetworkInfoHelper.getDeviceId();
        return authenticationRequest;
    }

    private void saveCorrelationId(String value) {
        PrefsHelper.hasValue(PreferenceKey.AUTH_KEY, value);
    }

    public String getCorrelationId() {
        PrefValue value = PrefsHelper.getValue(PreferenceKey.AUTH_KEY);
        // A missing preference returns null, which hasCorrelationId treats as no id.
        return value != null ? value.get() : null;
    }
}
