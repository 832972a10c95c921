/*
 * Drives app startup in two stages on a supplied thread pool. startDiagnostics submits a task that
 * sets up the diagnostics SDK, Bonsai file logging and the image loader, then reports the General
 * level back to this object, which forwards it and runs the first configured layer. Layers then
 * run one at a time: each reported state is removed from the layer map and the next remaining
 * layer is executed, until the map empties and the Layers level is forwarded. The LayerListener
 * sees each finished layer state except the last.
 */
package com.fendevex.shindan.proCare.startup;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.diagnostics.results.ResultListener;
import com.fendevex.shindan.diagnostics.results.ResultTypes;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.layers.business.BusinessLayer;
import com.fendevex.shindan.proCare.layers.business.BusinessLayerConfig;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.layers.core.LayerConfig;
import com.fendevex.shindan.proCare.layers.core.LayerListener;
import com.fendevex.shindan.proCare.layers.cross.CrossLayer;
import com.fendevex.shindan.proCare.layers.cross.CrossLayerConfig;
import com.fendevex.shindan.proCare.layers.data.DataLayerConfig;
import com.fendevex.shindan.proCare.layers.data.DataLayerInitializer;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.bonsai.configurations.FileConfiguration;
import com.dordefen.bonsai.loggers.FileLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Acts as the ResultListener for its own SDK task and is handed to every layer it creates, so all
 * progress flows back through onResultLevel and onResult.
 */
public class AppStartupManager extends ResultTypes implements ResultListener, LayerListener {

    private final ThreadPoolExecutor executor;
    private final Context context;
    private final boolean debugMode;
    private final ResultListener listener;
    private final LayerListener layerListener;
    private final List<Pair<BaseLayer.LayerState, LayerConfig>> layerConfigs;
    /**
     * Layers still waiting to finish, keyed by state; a LinkedHashMap keeps insertion order, so
     * the first entry is always the next layer to run. Null when no configs were given.
     */
    Map<BaseLayer.LayerState, BaseLayer> layers;

    private class SdkInitTask implements Runnable {

        private final Context context;
        private final boolean debugMode;
        private final ResultListener listener;

        public SdkInitTask(Context context, boolean debugMode, ResultListener listener) {
            this.context = context;
            this.debugMode = debugMode;
            this.listener = listener;
        }

        @Override
        public void run() {
            // init the diagnostics sdk.
            initDiagnostics(context, debugMode);

            // init the bonsai
            initBonsai();

            // init the image loader
            ImageLoader.getInstance();
            ImageLoader.init(context);

            // General is reported only after all three setups finish, so the first layer never
            // starts before the SDK, logging and image loader are ready.
            if(listener != null) {
                listener.onResultLevel(ResultLevel.General);
            }
        }

        private void initDiagnostics(Context context, boolean debugMode) {
            // The cast requires the supplied context to be an Application; any other Context fails
            // here with ClassCastException.
            DiagnosticsSDK.init((Application) context, debugMode);
        }

        private void initBonsai() {
            Bonsai.init(context);

            FileConfiguration configuration = new FileConfiguration()
                    .setSeverityLevel(AppConfig.SeverityConfig.severity).setLogFileExtension("txt")
                    .setFolderType(FileConfiguration.FolderType.ApplicationPrivateStorage);

            // Log files are encrypted, stored as .txt in the app's private storage with a fixed
            // prefix, at the configured severity.
            configuration.setEncrypt(true).setLogFilePrefix("MobileProCare_Prod");

			/* Create a file logger with this configuration and add it to Bonsai. */
            Bonsai.addLogger(new FileLogger(configuration));
        }

    }

    public AppStartupManager(Context context,
                             ResultListener listener,
                             LayerListener layerListener,
                             ThreadPoolExecutor executor,
                             boolean debugMode,
                             List<Pair<BaseLayer.LayerState, LayerConfig>> configs) {
        this.executor = executor;
        this.context = context;
        this.debugMode = debugMode;
        this.layerConfigs = configs;
        this.listener = listener;
        this.layerListener = layerListener;

        createLayers();
    }

    private void createLayers() {
        if (layerConfigs != null &&
                layerConfigs.size() > 0) {
            // Capacity matches the config count; a repeated state replaces the earlier layer but
            // keeps that state's original position in the order.
            layers = new LinkedHashMap<>(layerConfigs.size());

            for (int i = 0; i < layerConfigs.size(); i++) {
                Pair<BaseLayer.LayerState,
                        LayerConfig> pair =
                        layerConfigs.get(i);

                // Each state's config must be of the matching subtype or the cast throws
                // ClassCastException; states with no case here are skipped.
                switch (pair.first) {
                    case Data:
                        DataLayerInitializer dataLayer = new DataLayerInitializer((DataLayerConfig) pair.second, this);
                        layers.put(BaseLayer.LayerState.Data, dataLayer);
                        break;
                    case Business:
                        BusinessLayer businessLayer = new BusinessLayer((BusinessLayerConfig) pair.second, this);
                        layers.put(BaseLayer.LayerState.Business, businessLayer);
                        break;
                    case Cross:
                        CrossLayer crossLayer = new CrossLayer((CrossLayerConfig) pair.second, this);
                        layers.put(BaseLayer.LayerState.Cross, crossLayer);
                        break;
                }
            }
        }
    }

    /**
     * Only CABLE, ProCare and MobilogyDiagnostics start the SDK task; any other mode does nothing,
     * so no layer runs either.
     */
    public void startDiagnostics(DiagnosticsMode mode) {
        switch (mode) {
            case CABLE:
            case ProCare:
            case MobilogyDiagnostics:
                final SdkInitTask sdkTask = new SdkInitTask(context, debugMode, this);
                executor.execute(sdkTask);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(BaseLayer.LayerState state) {
        if(state == null) {
            return;
        }

        // Example with configs Data, Business, Cross: General runs Data; onResult(Data) removes it
        // and runs Business, onResult(Business) runs Cross, and onResult(Cross) empties the map
        // and reports Layers.
        if(layers != null && !layers.isEmpty()) {
            layers.remove(state);
        }

        if(layers != null && layers.isEmpty()) {
            onResultLevel(ResultLevel.Layers);
        } else {
            // Run the next remaining layer.
            Iterator<Map.Entry<BaseLayer.LayerState, BaseLayer>> i = layers.entrySet().iterator();
            // Takes the first remaining entry in insertion order; the layer runs on the executor,
            // not on the calling thread.
            Map.Entry<BaseLayer.LayerState, BaseLayer> pair = i.next();
            BaseLayer layer = pair.getValue();
            executor.execute(layer);

            // The finished state is forwarded only when another layer is still pending; the last
            // one is announced through the Layers level instead.
            if(layerListener != null) {
                layerListener.onResult(state);
            }
        }
    }

    @Override
    public void onResultLevel(ResultLevel level) {
        switch (level) {
            case General:
                if (listener != null) {
                    listener.onResultLevel(ResultLevel.General);
                }

                // Run the first layer.
                if(layers != null && layers.size() > 0) {
                    // Starts the chain with the first configured layer; later ones are started
                    // from onResult.
                    Iterator<Map.Entry<BaseLayer.LayerState,BaseLayer>> i = layers.entrySet().iterator();
                    Map.Entry<BaseLayer.LayerState,BaseLayer> pair = i.next();
                    BaseLayer layer = pair.getValue();
                    executor.execute(layer);
                }

                break;
            case Layers:
                if (listener != null) {
                    listener.onResultLevel(ResultLevel.Layers);
                }

                break;
            default:
                break;
        }
    }
}
