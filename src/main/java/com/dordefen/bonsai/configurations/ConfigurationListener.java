/*
 * Callback that receives a configuration of type T whenever it changes.
 */
package com.dordefen.bonsai.configurations;

public interface ConfigurationListener<T> {
    void onConfigurationChange(T config);
}
