/*
 * Declares a component that exposes a DaoLookup, and a module that holds one version number given
 * at construction, supplies it as an int, and builds a DaoMapping from it.
 */
package com.fendevex.shindan.proCare.dao2;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Component(
        modules = {DaoComponent.DaoModule.class})
public interface DaoComponent {
    DaoLookup getDaoLookup();

    @Module
    class DaoModule {
        private final int version;

        public DaoModule(int version) {
            this.version = version;
        }

        @Provides
        public int provideVersion() {
            return version;
        }

        @Provides
        public DaoLookup provideDaoLookup(int version) {
            return new DaoMapping(version);
        }
    }
}
