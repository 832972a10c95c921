/*
 * Sets up the network side as a runnable layer. initialize builds a NetworkComponent around a
 * Retrofit provider and injects it into the NetworkSession singleton. It then touches the workflow
 * handler and the session's readiness before reporting Cross to the listener. The session receives
 * the component before those later calls. Failures are logged in run, and the listener is then
 * skipped.
 */
package com.fendevex.shindan.proCare.layers.cross;

import android.content.Context;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.layers.core.LayerListener;
import com.fendevex.shindan.proCare.layers.network.DaggerNetworkComponent;
import com.fendevex.shindan.proCare.layers.network.NetworkComponent;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.RetrofitNetworkProvider;
import com.fendevex.shindan.proCare.layers.network.RetrofitProtocol;
import com.dordefen.bonsai.Bonsai;

public class CrossLayer extends BaseLayer<NetworkComponent> {
    private final String tag = "CrossLayer";

    private final Context context;
    private NetworkComponent result;

    public CrossLayer(CrossLayerConfig config, LayerListener listener) {
        super(listener);
        context = config.context;
    }

    public void initialize() {
        result = this.createClient();
        NetworkSession.getInstance().inject(result);
        // The workflow is made on its first use; made here, it hears the session's workloads and
        // network events from before the socket connects.
        AppInjector.getInstance().getWorkflowHandler();
        // The boolean result is not kept, so the layer reports Cross whatever the session answers.
        NetworkSession.getInstance().isReady();
        if (listener != null)
            listener.onResult(LayerState.Cross);
    }

    /**
     * Each call builds a new provider and protocol, so every initialize run injects a fresh
     * component.
     */
    private NetworkComponent createClient() {
        RetrofitNetworkProvider provider = new RetrofitNetworkProvider(new RetrofitProtocol());
        return DaggerNetworkComponent.builder().networkModule(new NetworkComponent.NetworkModule(provider)).build();
    }

    @Override
    public void run() {
        try {
            initialize();
        } catch (Exception e) {
            Bonsai.e(tag, "unable to initialize Cross layer");
        }
    }
}
