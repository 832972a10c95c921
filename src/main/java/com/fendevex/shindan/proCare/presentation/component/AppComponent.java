/*
 * Declares the app-wide Dagger component, built from ApplicationModule and singleton-scoped, that
 * injects the App class.
 */
package com.fendevex.shindan.proCare.presentation.component;

import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.presentation.injection.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface AppComponent {
    void inject(App application);
}
