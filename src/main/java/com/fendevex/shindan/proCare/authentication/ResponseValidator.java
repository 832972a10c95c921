/*
 * Accepts a response only when its error code is 0 and it lists an app named "Mobile ProCare"
 * whose non-null feature list holds only codes from allowedCodes. A disallowed code throws
 * AuthenticationException(-102) instead of returning false.
 */
package com.fendevex.shindan.proCare.authentication;

import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.authentication.validation.Validator;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Validates the {@link AuthenticationResponse} to verify that everything is OK.
 */
public class ResponseValidator implements Validator<AuthenticationResponse> {

    public static final Collection<Integer> allowedCodes = Arrays.asList(8, 64, 32);

    @Override
    public boolean validate(@Nullable AuthenticationResponse authenticationResponse) {
        if (authenticationResponse == null || authenticationResponse.errorCode != 0) {
            return false;
        }

        List<AuthenticationResponse.AppInfo> appInfoList = authenticationResponse.apps;
        if (appInfoList != null) {
            for (AuthenticationResponse.AppInfo appInfo : appInfoList) {
                if ("Mobile ProCare".equals(appInfo.name)) {
                    List<Integer> codesList = appInfo.features;
                    if (codesList != null) {
                        for (Integer code : codesList) {
                            // For example, features [8, 32] pass, while [8, 16] throw on 16.
                            if (!allowedCodes.contains(code)) {
                                // Not allowed configuration
                                throw new AuthenticationException(-102);
                            }
                        }
                        // Returns on the first matching app that has a feature list, so later
                        // entries with the same name are not checked; an empty list also passes.
                        return true;
                    }
                }
            }
        }

        // Reached for a null response app list, no app with that name, or matching entries whose
        // features are all null.
        return false;
    }
}
