/*
 * Drives a diagnostics client session through a finite state machine: mode check, authentication
 * (silent from a splash screen or manual from an authentication screen), branding customization,
 * session start, and then a loop that reads a queue of server workloads to show screens, run test
 * sets or send results. Work arrives through Rx subscriptions set up in start(): server workloads
 * fill the shared WorkloadQueue, test progress and user selections become process_workload events,
 * and network status changes decide whether results are sent. Each state's entry action is a
 * private method that usually ends by firing the next event. Screens and errors leave through a
 * PublishSubject, with a timer that re-sends a result until an observer is subscribed. start()
 * must run before any other public method, because it creates the queue, the payload handler, the
 * subscriptions and the machine itself.
 */
package com.fendevex.shindan.proCare.di2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters2;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.Operation2;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.fsm.special.ThreadSafeFSM;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.R;
import com.fendevex.shindan.diagnostics.runner.ActivitySetListener;
import com.fendevex.shindan.diagnostics.runner.ActivitySetRunner;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.authentication.AuthenticationException;
import com.fendevex.shindan.proCare.customization.CustomizationCaller;
import com.fendevex.shindan.proCare.interactors.NetworkEventInteractor;
import com.fendevex.shindan.proCare.interactors.SessionInteractor;
import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.interactors.base.BaseInteractor;
import com.fendevex.shindan.proCare.workflow.callbacks.ScreenWorkflowHandler;
import com.fendevex.shindan.proCare.workflow.errors.WorkflowError;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.workflow.model.WorkflowResult;
import com.fendevex.shindan.proCare.workflow.model.Workload;
import com.fendevex.shindan.proCare.workflow.model.WorkloadAction;
import com.fendevex.shindan.proCare.workflow.model.WorkloadQueue;
import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.dto.ResultRow;
import com.fendevex.shindan.proCare.layers.network.dto.Screen;
import com.fendevex.shindan.proCare.layers.network.dto.ScreenButton;
import com.fendevex.shindan.proCare.layers.network.dto.StringPair;
import com.fendevex.shindan.proCare.layers.network.dto.Table;
import com.fendevex.shindan.proCare.layers.network.dto.TextItem;
import com.fendevex.shindan.proCare.layers.network.dto.Title;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.request.ConfigurationRequest;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.ScreenRegistry;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureKey;
import com.fendevex.shindan.proCare.utils.CustomizationUtils;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Implements the ScreenWorkflowHandler callbacks that the UI layer uses to start the flow, submit
 * a correlation id, send payloads and finalize; each callback either fires an event on the machine
 * or hands the payload to WorkflowPayloadHandler.
 */
public class WorkFlowEngine implements ScreenWorkflowHandler {

    /**
     * Only stores the injected collaborators; nothing is subscribed or configured until start().
     * followUpPending begins true, so the first follow-up event passed to processWorkload is
     * fired.
     */
    @Inject
    public WorkFlowEngine(SessionInteractor authManager,
                          WorkloadInteractor workloadProcessor,
                          NetworkEventInteractor statusProvider,
                          ActivityCallback activityObserver,
                          KeyedCallback userSelectionObserver)
    {
        this.authManager = authManager;
        this.workloadProcessor = workloadProcessor;
        this.statusProvider = statusProvider;
        this.activityObserver = activityObserver;
        this.userSelectionObserver = userSelectionObserver;
        this.followUpPending = new AtomicBoolean(true);
    }

    /**
     * Order matters here: the queue must exist before WorkflowPayloadHandler receives it and
     * before workloadSubscriber can add to it. Test-status payloads are moved to the computation
     * scheduler before they reach workloadResultSubscriber, while user selections arrive on
     * whatever thread the KeyedCallback emits on.
     */
    public void start()
    {
        workloadQueue = new WorkloadQueue();

        subscriptions = new rx.subscriptions.CompositeSubscription();

        // setup workflow payload handler
        workflowPayloadHandler = new WorkflowPayloadHandler(this, workloadQueue);

        // subscribe to tests status
        subscriptions.add(
                activityObserver.getListener()
                        .observeOn(rx.schedulers.Schedulers.computation())
                        .subscribe(workloadResultSubscriber));

        // subscribe for user selection payloads
        subscriptions.add(userSelectionObserver.getListener().subscribe(processResultSubscriber));

        // start async workload collection
        subscriptions
                .add(workloadProcessor.execute(BaseInteractor.EMPTY)
                        .subscribe(workloadSubscriber));

        // subscribe for external status changes
        statusProvider.subscribeTo(BaseInteractor.EMPTY, statusSubscriber);

        // configure finite state machine
        configureFsm();
    }

    /**
     * Parameterized events are registered first because onEntryFrom needs their typed aliases. The
     * parameter classes given here must match the Operation1 and Operation2 types of the entry
     * actions bound to them further down.
     */
    private void configureFsm() {
        FSMConfiguration config = new FSMConfiguration();

        // map state and events to actions
        authenticateEvent = config.setEventParameters(WorkflowEvent.authenticate, String.class);
        authenticateSilentlyEvent = config.setEventParameters(WorkflowEvent.authenticate_silently, String.class);
        processWorkloadEvent = config.setEventParameters(WorkflowEvent.process_workload, Payload.class, WorkflowEvent.class);
        terminateEvent = config.setEventParameters(WorkflowEvent.terminate, String.class);
        runTestsEvent = config.setEventParameters(WorkflowEvent.run_tests, AtomicActivitySet.class);

        // entry point to state machine
        config
                .configure(WorkflowState.ENTRY)
                .permit(WorkflowEvent.start, WorkflowState.CHECK_MODE);


        // CHECK_MODE branches on the client mode: CABLE goes straight to CUSTOMIZATION, and every
        // other mode goes through authentication.
        config.configure(WorkflowState.CHECK_MODE)
                .onEntry(checkModeAction)
                .permit(WorkflowEvent.check_authentication, WorkflowState.CHECK_AUTHENTICATION)
                .permit(WorkflowEvent.customization, WorkflowState.CUSTOMIZATION);


        config.configure(WorkflowState.CHECK_AUTHENTICATION)
                .onEntry(checkAuthenticationAction)
                .permit(WorkflowEvent.show_authentication_screen, WorkflowState.AUTHENTICATION_SCREEN)
                .permit(WorkflowEvent.show_splash_screen, WorkflowState.SPLASH_SCREEN);

        config.configure(WorkflowState.SPLASH_SCREEN)
                .onEntry(showSplashScreenAction)
                .permit(WorkflowEvent.authenticate_silently, WorkflowState.AUTHENTICATING);

        // The entry action is bound only to show_authentication_screen, so coming back here
        // through manual_authentication_error does not re-emit the screen id; onAuthError has
        // already pushed the error result.
        config.configure(WorkflowState.AUTHENTICATION_SCREEN)
                .onEntryFrom(WorkflowEvent.show_authentication_screen, showAuthenticationScreenAction)
                .permit(WorkflowEvent.authenticate, WorkflowState.AUTHENTICATING);

        // Both authentication events lead here, each carrying the correlation id to its own entry
        // action; the outcome callbacks then fire customization, show_authentication_screen,
        // manual_authentication_error or terminate.
        config.configure(WorkflowState.AUTHENTICATING)
                .onEntryFrom(authenticateEvent, authenticateAction, String.class)
                .onEntryFrom(authenticateSilentlyEvent, authenticateSilentlyAction, String.class)
                .permit(WorkflowEvent.show_authentication_screen, WorkflowState.AUTHENTICATION_SCREEN)
                .permit(WorkflowEvent.manual_authentication_error, WorkflowState.AUTHENTICATION_SCREEN)
                .permit(WorkflowEvent.customization, WorkflowState.CUSTOMIZATION)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE);

        config.configure(WorkflowState.CUSTOMIZATION)
                .onEntry(customizationAction)
                .permit(WorkflowEvent.start_session, WorkflowState.START_SESSION)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE);

        config.configure(WorkflowState.START_SESSION)
                .onEntry(startSessionAction)
                .permit(WorkflowEvent.analyze_workload, WorkflowState.ANALYZE_WORKLOAD)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE);


        // ANALYZE_WORKLOAD is the hub of the session loop; analyzeWorkloadStep picks one of its
        // four exits from the head of the queue.
        config.configure(WorkflowState.ANALYZE_WORKLOAD)
                .onEntry(analyzeWorkloadAction)
                .permit(WorkflowEvent.run_tests, WorkflowState.RUNNING_TESTS)
                .permit(WorkflowEvent.present_screen, WorkflowState.PRESENTING_SCREEN)
                .permit(WorkflowEvent.process_workload, WorkflowState.PROCESS_WORKLOAD)
                .permit(WorkflowEvent.wait_for_interaction, WorkflowState.WAITING_INTERACTION);

        // run_tests is also permitted from WAITING_INTERACTION, which is how setAtomicActivities
        // starts server-requested tests while the flow is idle.
        config.configure(WorkflowState.RUNNING_TESTS)
                .onEntryFrom(runTestsEvent, runTestsAction, AtomicActivitySet.class)
                .permit(WorkflowEvent.analyze_workload, WorkflowState.ANALYZE_WORKLOAD)
                .permit(WorkflowEvent.process_workload, WorkflowState.PROCESS_WORKLOAD)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE);

        config.configure(WorkflowState.PRESENTING_SCREEN)
                .onEntry(presentScreenAction)
                .permit(WorkflowEvent.wait_for_interaction, WorkflowState.WAITING_INTERACTION)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE);

        config.configure(WorkflowState.WAITING_INTERACTION)
                .onEntry(waitForInteractionAction)
                .permit(WorkflowEvent.analyze_workload, WorkflowState.ANALYZE_WORKLOAD)
                .permit(WorkflowEvent.process_workload, WorkflowState.PROCESS_WORKLOAD)
                .permit(WorkflowEvent.run_tests, WorkflowState.RUNNING_TESTS)
                .permit(WorkflowEvent.restart_session, WorkflowState.RESTART_SESSION)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE);

        // permitReentry lets consecutive process_workload events be handled while the machine
        // stays in PROCESS_WORKLOAD, each one re-running the entry action with its own payload and
        // optional follow-up event.
        config.configure(WorkflowState.PROCESS_WORKLOAD)
                .onEntryFrom(processWorkloadEvent, processWorkloadAction, Payload.class, WorkflowEvent.class)
                .permit(WorkflowEvent.analyze_workload, WorkflowState.ANALYZE_WORKLOAD)
                .permit(WorkflowEvent.restart_session, WorkflowState.RESTART_SESSION)
                .permit(WorkflowEvent.terminate, WorkflowState.TERMINATE)
                .permitReentry(WorkflowEvent.process_workload);

        config.configure(WorkflowState.RESTART_SESSION)
                .onEntry(restartSessionAction)
                .permit(WorkflowEvent.start_session, WorkflowState.START_SESSION);

        // TERMINATE configures no outgoing transitions; it is the final state of the flow.
        config
                .configure(WorkflowState.TERMINATE)
                .onEntryFrom(terminateEvent, terminateAction, String.class);

        // Events are fired from Rx callbacks on the computation scheduler, from authentication
        // callbacks and from UI calls, so the machine is a ThreadSafeFSM starting in ENTRY.
        fsm = new ThreadSafeFSM<>(WorkflowState.ENTRY, config);
    }

    @Override
    @NonNull
    public rx.Observable<WorkflowResult> observeResults() {
        // A PublishSubject does not replay, so subscribers only see results emitted after they
        // subscribe; notifyResult's retry timer covers the gap before the first subscription.
        return resultSubject.asObservable();
    }

    @Override
    public <T> void send(@NonNull Payload<T> payload)
    {
        // Payloads from the UI go to WorkflowPayloadHandler, which start() built with this engine
        // and the shared queue.
        workflowPayloadHandler.dispatch(payload);
    }

    /**
     * resultSubject is left open, so a result emitted after stop(), such as the termination
     * screen, still reaches observers. Needs start() to have run first, since subscriptions is
     * created there.
     */
    public void stop() {

        // stop listen to status changes
        statusProvider.unsubscribe();

        // dispose active subscriptions
        subscriptions.unsubscribe();
    }

    @Override
    public void startWorkflow()
    {
        // Moves from ENTRY to CHECK_MODE, whose entry action starts the whole chain.
        fsm.fire(WorkflowEvent.start);
    }

    @Override
    public void setCorrelationId(String correlationId) {
        // Accepts a manually entered correlation id only while the authentication screen is shown;
        // for example, a call made during SPLASH_SCREEN throws instead of firing authenticate.
        if (fsm.isInState(WorkflowState.AUTHENTICATION_SCREEN)) {
            fsm.fire(authenticateEvent, correlationId);
        } else {
            throw new IllegalStateException("illegal authentication attempt");
        }
    }

    @Override
    public void onSend() {
        // Returns the flow to ANALYZE_WORKLOAD so the next queued item is handled.
        fsm.fire(WorkflowEvent.analyze_workload);
    }

    @Override
    public void onFinalize() {
        // Leads to RESTART_SESSION, whose entry action clears the queue and starts a new session.
        fsm.fire(WorkflowEvent.restart_session);
    }

    @Override
    public void handlePayload(Payload<String> payload) {
        // A null follow-up means processWorkload only sends the payload and fires nothing
        // afterwards.
        fsm.fire(processWorkloadEvent, payload, null);
    }

    @Override
    public void setAtomicActivities(AtomicActivitySet atomicActivities) {

        // got test requests from server - hop out of "wait-for-interaction" state

        followUpPending.set(false);

        // followUpPending has just been cleared, so the next processWorkload call that carries a
        // follow-up event skips firing it once and sets the flag back to true; later follow-ups
        // fire normally.
        fsm.fire(runTestsEvent, atomicActivities);
    }

    private void checkAuthentication() {

        Bonsai.d(TAG, "Checking authentication");

        // State 0 shows the splash screen, which then tries silent authentication; state 1 shows
        // the authentication screen. Any other value fires nothing and leaves the machine in
        // CHECK_AUTHENTICATION.
        switch (authManager.getState()) {
            case 0:
                fsm.fire(WorkflowEvent.show_splash_screen);
                break;
            case 1:
                fsm.fire(WorkflowEvent.show_authentication_screen);
                break;
        }

    }

    private void showAuthenticationScreen() {

        Bonsai.d(TAG, "Showing authentication screen");

        // Only emits the screen id; the flow then waits in AUTHENTICATION_SCREEN until
        // setCorrelationId fires authenticate.
        notifyScreenId(ScreenId.AUTHENTICATION_SCREEN_ID);
    }

    private void showSplashScreen() {

        Bonsai.d(TAG, "Showing splash screen");

        // The splash screen id is emitted first; the silent attempt then uses the correlation id
        // already held by authManager instead of user input.
        notifyScreenId(ScreenId.SPLASH_SCREEN_ID);

        // try to authenticate silently
        fsm.fire(authenticateSilentlyEvent, authManager.getCorrelationId());
    }

    /**
     * The result comes back asynchronously: success stores the session and continues to
     * customization, while failure reports the error and returns to the authentication screen.
     */
    private void authenticate(String correlationId) {

        Bonsai.d(TAG, "Authenticating");

        // do the actual authentication call
        authManager.subscribeWith(correlationId, this::onAuthenticated, this::onAuthError);

    }

    private void onAuthenticated(AuthenticationResponse session)
    {
        // session is read later by startSession for the diagnostic id and by the SEND_FEATURES
        // action for the features text.
        this.session = session;
        fsm.fire(WorkflowEvent.customization);
    }

    private void onAuthError(Throwable e)
    {
        notifyError(e);
        fsm.fire(WorkflowEvent.manual_authentication_error);
    }

    /**
     * Differs from authenticate only in its failure handler: a silent failure either falls back to
     * the authentication screen or terminates, and it does not report the error result.
     */
    private void authenticateSilently(String correlationId) {

        Bonsai.d(TAG, "Authenticating silently");

        // do the actual authentication call
        authManager.subscribeWith(correlationId, this::onSilentlyAuthenticated, this::onAuthFailure);
    }

    private void onSilentlyAuthenticated(AuthenticationResponse session)
    {
        this.session = session;
        fsm.fire(WorkflowEvent.customization);
    }

    private void onAuthFailure( Throwable e)
    {
        // Error code 2 sends the user to manual authentication; any other code terminates with the
        // internet-connection message. The throwable is cast without a check, so this handler
        // expects authManager to fail only with AuthenticationException.
        AuthenticationException ex = ((AuthenticationException)e);

        if (ex.getErrorCode() == 2) {
            fsm.fire(WorkflowEvent.show_authentication_screen);
        } else {
            fsm.fire(terminateEvent, getStringResource(R.string.toast_err_auth_internet_connection));
        }
    }

   /**
    * Requests the branding template for the current activation code and fires start_session
    * whether the request completes or fails, so a failed request still lets the session go on.
    * BrandingConfig is loaded from the server response, or from the bundled BrandingById.json
    * asset when that response is rejected or the request errors.
    */
   private void customization(){

        Bonsai.d(TAG, "Customization");

       CustomizationCaller customisationCaller = new CustomizationCaller(NetworkSession.getInstance());
       ConfigurationRequest configurationReq = new ConfigurationRequest();
       configurationReq.setEntityType("ACTIVATION_CODE");
       configurationReq.setEntityId(authManager.getCorrelationId());
       configurationReq.setSource("MOBILE");
       configurationReq.addConfigurationType("BRANDING_TEMPLATE", "responseById");

           customisationCaller.
                   fetchCustomization(configurationReq).subscribe(new rx.Subscriber<String>() {

                private boolean brandingLoaded;
                // Read once, when the subscriber is created and before any response arrives, so
                // the fallback is ready for both onNext and onError.
                private String brandingAssetJson = CustomizationUtils.readAssetText(App.getAppContext(), "BrandingById.json");

                @Override
                public void onCompleted() {
                    onBrandingDone();
                }

                @Override
                public void onError(Throwable e) {

                    // e may be null here; the log line then reports missing connectivity instead
                    // of calling toString on null.
                    if(e != null){
                    Bonsai.e(TAG, "ERROR = " + e.toString());
                }
                else {
                    Bonsai.e(TAG, "ERROR = " + "no network connectivity");

                }
                    brandingLoaded = BrandingConfig.init(brandingAssetJson);
                    onBrandingDone();
                }

                @Override
                public void onNext(String result) {
                    // A response that BrandingConfig rejects is replaced by the bundled asset.
                    brandingLoaded = BrandingConfig.init(result);
                    if (!brandingLoaded) {
                        brandingLoaded = BrandingConfig.init(brandingAssetJson);
                    }
                    Bonsai.d(TAG, result.toString());
                }

                 private void onBrandingDone(){
                    fsm.fire(WorkflowEvent.start_session);
                 }
            });
    }

    /**
     * In CABLE mode authentication is skipped: customization is fired first and the splash screen
     * id is emitted after it. Every other mode goes through CHECK_AUTHENTICATION.
     */
    private void checkMode() {
        Bonsai.d(TAG, "CheckMode");

        Bonsai.d(TAG, "Config.APP_MODE.getName() ="+ AppConfig.client.getModeName());


        if(AppConfig.client.equals(DiagnosticsMode.CABLE)){
            fsm.fire(WorkflowEvent.customization);
            notifyScreenId(ScreenId.SPLASH_SCREEN_ID);

            Bonsai.d(TAG, "AppModeEnum.CABLE.getName() = "+ DiagnosticsMode.CABLE.getModeName());

        } else {

        fsm.fire(WorkflowEvent.check_authentication);

        }

    }

    /**
     * Builds a select-mode screen locally: a table with two rows keyed "0" and "1" is bound to the
     * registered layer for that screen id, queued as a single-action workload, and present_screen
     * is then fired so presentScreen takes it from the queue.
     */
    private void selectMode() {
        Bonsai.d(TAG, "Select mode");

        Screen screen = new Screen();
        screen.setScreenId(ScreenId.SELECT_MODE_SCREEN_ID.toString());

        Table table = new Table();
        table.setId(AppFeatureKey.LIST_APP_DESCRIPTION.toString());
        ResultRow row1 = new ResultRow();
        row1.setKey("0");
        row1.setValue("BuyBack");
        ResultRow row2 = new ResultRow();
        row2.setKey("1");
        row2.setValue("Online");
        List<ResultRow> rows = new ArrayList<>();
        rows.add(row1);
        rows.add(row2);
        table.setRows(rows);

        List<Table> tables = new ArrayList<>();
        tables.add(0, table);
        screen.setTables(tables);

        ScreenLayer screenModel =
                ScreenRegistry.getInstance().getScreen(screen.getScreenId());
        screenModel.bind(screen);

        WorkloadAction selectModeAction = new WorkloadAction();
        selectModeAction.setScreenModel(screenModel);

        List<WorkloadAction> actions = new ArrayList<>();
        actions.add(selectModeAction);

        Workload workload = new Workload();
        workload.setActions(actions);

        workloadQueue.addWorkload(workload);

        fsm.fire(WorkflowEvent.present_screen);
    }

    /**
     * Follows the same pattern as selectMode for the pairing-code screen: a title, three text
     * items and a back button are bound to the registered layer and queued before present_screen
     * is fired.
     */
    private void pairingCode() {
        Bonsai.d(TAG, "pairingCode");

        Screen screen = new Screen();
        screen.setScreenId(ScreenId.PAIRING_CODE_SCREEN_ID.toString());

        Title title = new Title();
        title.setId("PairingTitleID");
        title.setText("Diagnostics");
        TextItem descriptionTI = new TextItem();
        descriptionTI.setId("DescriptionPairingID");
        descriptionTI.setText("Use this code to pair Online Diagnostics");
        TextItem pairingTI = new TextItem();
        pairingTI.setId("PairingCodeID");
        pairingTI.setText("A11D25V");
        TextItem linkTI = new TextItem();
        linkTI.setId("NeedHelpLinkID");
        linkTI.setText("Need help?");

        List<TextItem> texts= new ArrayList<>();
        texts.add(descriptionTI);
        texts.add(pairingTI);
        texts.add(linkTI);

        ScreenButton button = new ScreenButton();
        button.setId("BackButton");
        button.setText("Back");
        List<ScreenButton> buttons = new ArrayList<>();
        buttons.add(button);
        screen.setButtons(buttons);

        screen.setTitle(title);
        screen.setTexts(texts);

        Table table = new Table();
        table.setId(AppFeatureKey.LIST_APP_DESCRIPTION.toString());

        ScreenLayer screenModel =
                ScreenRegistry.getInstance().getScreen(screen.getScreenId());
        screenModel.bind(screen);

        WorkloadAction pairingAction = new WorkloadAction();
        pairingAction.setScreenModel(screenModel);

        List<WorkloadAction> actions = new ArrayList<>();
        actions.add(pairingAction);

        Workload workload = new Workload();
        workload.setActions(actions);

        workloadQueue.addWorkload(workload);

        fsm.fire(WorkflowEvent.present_screen);
    }

    /**
     * Only non-CABLE clients ask the server for workload with the authenticated diagnostic id; in
     * CABLE mode no authentication has run, so session is not read here. Either way the loop
     * continues at ANALYZE_WORKLOAD.
     */
    private void startSession() {

        Bonsai.d(TAG, "Starting session");

        // start listening to events
        if(!AppConfig.client.equals(DiagnosticsMode.CABLE)) {

            workloadProcessor.sendWorkloadRequest(session.diagnosticId);
        }

        fsm.fire(WorkflowEvent.analyze_workload);

    }

    /**
     * Checks the queue head in a fixed order: empty, screen, test set, then action. Screens are
     * only peeked here because presentScreen takes them itself, while test sets and actions are
     * removed here. An action type other than the two handled fires no event and leaves the
     * machine in ANALYZE_WORKLOAD, and so does FINALIZE_TESTING_SCREEN after its broadcast.
     */
    private void analyzeWorkloadStep() {

        Bonsai.d(TAG, "Analysing workload");

        if (workloadQueue.isEmpty()) {

            // nothing to do - enter pending waiting state
            fsm.fire(WorkflowEvent.wait_for_interaction);
        } else if (workloadQueue.peekIsScreenModel()) {

            // we have a screen to show
            fsm.fire(WorkflowEvent.present_screen);
        } else if (workloadQueue.peekIsAtomicActivitySet()) {

            // we have tests to execute
            AtomicActivitySet activities = workloadQueue.takeNext().getAtomicActivitySet();

            fsm.fire(runTestsEvent, activities);

        } else if (workloadQueue.peekIsActionType()) {

            // some command
            WorkloadAction action = workloadQueue.takeNext();

            // handle actions according to type
            switch (action.getActionType()) {

                case SEND_FEATURES:

                    // build payload with features
                    String content = session.getFeaturesText();
                    // The features text is paired with the requesting action's correlation id, and
                    // the payload goes through PROCESS_WORKLOAD with no follow-up event.
                    StringPair stringPair = new StringPair(content, action.getCorrelationId());
                    Payload<StringPair> payload = new Payload<>(stringPair, Payload.PayloadType.FEATURES);
                    fsm.fire(processWorkloadEvent, payload, null);

                    break;

                case FINALIZE_TESTING_SCREEN:

                    // The local broadcast is the only signal sent for this action; receivers match
                    // the allTestsCompletedEvent action and read its boolean extra.
                    Intent event = new Intent("allTestsCompletedEvent");
                    event.putExtra("allTestsCompletedExtra", true);
                    LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(event);

                    break;
            }
        }
    }

    /**
     * A null set starts nothing and leaves the machine in RUNNING_TESTS; otherwise progress comes
     * back through testsListener.
     */
    private void executeTests(AtomicActivitySet activities)
    {
        Bonsai.d(TAG, "Running tests...");

        if (activities != null) {
            ActivitySetRunner.getInstance().run(activities, testsListener);
        }
    }

    /**
     * Results are sent only while the latest network status allows processing; otherwise the
     * payload is logged and not kept for later. The follow-up step below runs in both cases.
     */
    private void processWorkload(Payload<?> payload, WorkflowEvent followUpEvent)
    {
        if (isWorkloadProcessingEnabled()) {

            Bonsai.d(TAG, "Processing: " + payload);

            workloadProcessor.sendResults(payload);
        } else {

            Bonsai.d(TAG, "Workload processing is disabled. not processing: " + payload);
        }

        // if follow-up event specified ,and workload processing was triggered not by us -
        // fire it to resume normal flow
        if (followUpEvent != null && followUpPending.getAndSet(true)) {

            // getAndSet(true) both tests the flag and re-arms it. Example: after
            // setAtomicActivities the flag is false, so the first payload with a follow-up reads
            // false, fires nothing and leaves the flag true; the next one reads true and fires its
            // event.
            Bonsai.d(TAG, "opProcessWorkload: received \"follow-up\" event - firing...");

            fsm.fire(followUpEvent);
        }
    }

    /**
     * If the head is null or carries no screen model it has still been removed and no event fires,
     * so the machine stays in PRESENTING_SCREEN. A screen action whose model is null ends the flow
     * with the general error text.
     */
    private void presentScreen() {

        // current action is presenting screen model to user
        WorkloadAction action = workloadQueue.takeNext();

        if (action != null && action.hasScreenModel()) {

            ScreenLayer screen = action.getScreenModel();

            // check if the screen is presentable
            if (isScreenValid(screen)) {

                Bonsai.d(TAG, "Presenting screen: " + screen.getScreenId());

                // show it to the user and enter pending waiting state
                notifyScreen(screen);

                fsm.fire(WorkflowEvent.wait_for_interaction);

            } else {

                fsm.fire(terminateEvent, getStringResource(R.string.toast_err_auth_general));
            }
        }
    }

    /**
     * Does nothing while processing is enabled. Otherwise a status of type 3 terminates with the
     * network error, and a null status or any other type emits LOADING and keeps waiting;
     * onStatusChanged fires analyze_workload later, when a type 2 or 3 status arrives.
     */
    private void waitForInteraction() {

        Bonsai.d(TAG, "Waiting...");

        // if processing tests is suspended show error and leave the screen to operate
        if (!isWorkloadProcessingEnabled()) {
            if (currentStatus != null &&
                    (currentStatus.getType() == 3 ||
                            currentStatus.getType() == 2)) {
                fsm.fire(terminateEvent, getStringResource(R.string.error_network_connection));
            } else {
                notifyLoading(WorkflowError.LOADING);
            }
        }
    }

    /**
     * stop() runs before the screen is shown, so the subscribed workload, status and payload
     * streams stop feeding the machine while resultSubject can still deliver the termination
     * screen.
     */
    private void terminate(String reason)
    {
        Bonsai.d(TAG, "Terminating");

        // unsubscribe from all events
        stop();

        // show termination screen
        showTerminationScreen(reason);
    }

    /**
     * Clearing the queue drops any screens, tests or actions left from the previous session before
     * START_SESSION requests new workload.
     */
    private void resumeSession()
    {
        // clear previous workflow queue
        workloadQueue.clear();

        // restart states
        fsm.fire(WorkflowEvent.start_session);
    }

    /**
     * The reason string becomes the title of the termination screen layer taken from
     * ScreenRegistry.
     */
    private void showTerminationScreen(String reason)
    {
        Screen screen = new Screen();
        screen.setScreenId(ScreenId.TERMINATION_SCREEN_ID.toString());

        Title title = new Title();
        title.setText(reason);

        screen.setTitle(title);

        ScreenLayer screenModel = ScreenRegistry.getInstance().getScreen(screen.getScreenId());

        screenModel.bind(screen);

        notifyScreen(screenModel);
    }

    @SuppressWarnings("SameParameterValue")
    private String getStringResource(int id)
    {
        return App.getAppContext().getResources().getString(id);
    }

    /**
     * A null status, as before the first status event, counts as disabled; only types 0 and 2
     * allow sending.
     */
    private boolean isWorkloadProcessingEnabled()
    {
        return currentStatus != null &&
                (currentStatus.getType() == 0 ||
                        currentStatus.getType() == 2);
    }

    /**
     * Every status is stored for the processing checks. Type 1 emits a NETWORK loading result,
     * types 2 and 3 wake the loop with analyze_workload, and any other type only updates the
     * stored status.
     */
    private void onStatusChanged(com.fendevex.shindan.proCare.workflow.model.WorkflowEvent status) {

        Bonsai.d(TAG, status.toString());

        currentStatus = status;

        switch (status.getType()) {
            case 1:
                notifyLoading(WorkflowError.NETWORK);
                break;
            case 2:
            case 3:

                // request workload
                fsm.fire(WorkflowEvent.analyze_workload);
                break;
        }
    }

    private void notifyError(Throwable e)
    {
        notifyResult(WorkflowResult.ofThrowable(e));
    }

    private void notifyLoading(WorkflowError error)
    {
        notifyResult(WorkflowResult.ofErrorType(error));
    }

    private void notifyScreen(ScreenLayer screenModel)
    {
        notifyResult(WorkflowResult.ofScreenModel(screenModel));
    }

    private void notifyScreenId(ScreenId id)
    {
        notifyResult(WorkflowResult.ofScreen(id));
    }

    /**
     * Shares the instance lock with cancelRetryTimer, so one retry timer at a time is tracked.
     * Scheduling a retry cancels the previous one first, so only the newest undelivered result is
     * kept: with no observers, results A then B leave only B pending. A direct emit also cancels a
     * pending retry and drops its older result.
     */
    private synchronized void notifyResult(WorkflowResult result)
    {
            if (resultSubject.hasObservers()) {
            // notify current observers
            resultSubject.onNext(result);

            // cancel previous retry
            cancelRetryTimer();

        } else {

            Bonsai.d(TAG, "notifyObserver: no observers subscribed! will try to re-send in " + retryDelayMs + " ms");

            // no one is listening to interaction, schedule timer to retry later
            cancelRetryTimer();

            // A new Timer is created for each retry because a cancelled java.util.Timer cannot
            // schedule tasks again.
            retryTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    Bonsai.d(TAG, "notifyObserver: timerTask: trying to re-send interaction...");

                    // observers might already subscribed
                    if (resultSubject.hasObservers()) {

                        resultSubject.onNext(result);

                        cancelRetryTimer();

                    } else {

                        Bonsai.d(TAG, "notifyObserver: timerTask: no observers subscribed! will try to re-send in " + retryDelayMs + " ms");

                        // no observers yet - schedule a fresh retry, a task cannot be scheduled twice
                        if (retryTimer != null) {
                            // retryTimer is null here only if another delivery cancelled the timer
                            // in the meantime, and the stale result is then dropped. Otherwise
                            // notifyResult runs again on the timer thread, cancelling this timer
                            // and scheduling a new one with the same delay.
                            notifyResult(result);
                        }
                    }
                }
            };

            // Each attempt waits retryDelayMs, taken from the request timeout configured in
            // AppConfig.
            retryTimer.schedule(task, retryDelayMs);
        }
    }

    private synchronized void cancelRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    private boolean isScreenValid(ScreenLayer screen) { return screen != null;  }

    /**
     * Event names fired on the machine; five of them also get parameterized aliases registered in
     * configureFsm.
     */
    private enum WorkflowEvent {
        start,
        authenticate_silently,
        check_authentication,
        show_authentication_screen,
        show_splash_screen,
        authenticate,
        manual_authentication_error,
        customization,
        start_session,
        analyze_workload,
        run_tests,
        process_workload,
        present_screen,
        wait_for_interaction,
        restart_session,
        terminate
    }

    /**
     * States of the machine; ENTRY is the initial state given to ThreadSafeFSM.
     */
    private enum WorkflowState {
        ENTRY,
        CHECK_AUTHENTICATION,
        AUTHENTICATION_SCREEN,
        SPLASH_SCREEN,
        AUTHENTICATING,
        CUSTOMIZATION,
        START_SESSION,
        ANALYZE_WORKLOAD,
        RUNNING_TESTS,
        PRESENTING_SCREEN,
        PROCESS_WORKLOAD,
        WAITING_INTERACTION,
        RESTART_SESSION,
        TERMINATE,
        CHECK_MODE,
        SELECT_MODE
    }

    /**
     * Turns ActivitySetRunner callbacks into WORKFLOW_PAYLOAD_HANDLER_EVENT payloads sent to
     * WorkflowPayloadHandler, told apart by the integer passed as the third constructor argument:
     * 0 for a started set, 1 for a finished activity and 2 when all are finished.
     */
    private ActivitySetListener testsListener = new ActivitySetListener() {
        @Override
        public void onSetStarted(AtomicActivitySet set) {
            // A null or empty set is only logged: activityObserver is not told, and nothing is
            // dispatched.
            if (set != null && set.getAtomicActivities() != null && !set.getAtomicActivities().isEmpty()) {
                // activityObserver is told about the set before the payload is dispatched.
                activityObserver.onActivitySet(set);
                Payload<?> payload = new Payload<>(set, Payload.PayloadType.WORKFLOW_PAYLOAD_HANDLER_EVENT, 0);
                workflowPayloadHandler.dispatch(payload);
                Bonsai.d(TAG, "onSetStarted: set passed to workflowPayloadHandler!");
            } else {
                Bonsai.e(TAG, "onSetStarted: set is null OR aaList is empty!");
            }
        }

        @Override
        public void onAllFinished() {
            // The all-finished payload carries no content.
            Payload<?> payload = new Payload<>(null, Payload.PayloadType.WORKFLOW_PAYLOAD_HANDLER_EVENT, 2);
            workflowPayloadHandler.dispatch(payload);
        }

        @Override
        public void onActivityFinished(AtomicActivity activity) {
            if (activity != null) {
                Payload<?> payload = new Payload<>(activity, Payload.PayloadType.WORKFLOW_PAYLOAD_HANDLER_EVENT, 1);
                workflowPayloadHandler.dispatch(payload);
            } else {
                Bonsai.e(TAG, "onProgress: atomicActivity is null!");
            }
        }
    };

    /**
     * Each non-null workload from the server is appended to the shared queue and wakes the loop
     * with analyze_workload; a stream error ends the flow with the error's message as the reason.
     */
    private rx.Subscriber<Workload>
            workloadSubscriber = new rx.Subscriber<Workload>() {
        @Override
        public void onError(Throwable e) {

            Bonsai.e(TAG, "workloadSubscriber error", e);

            fsm.fire(terminateEvent, e.getMessage());
        }

        @Override
        public void onCompleted()
        {

        }

        @Override
        public void onNext(Workload workload) {

            Bonsai.d(TAG, "received workload: " + workload);

            if (workload != null) {

                // add all actions to deque
                workloadQueue.addWorkload(workload);

                // trigger flow
                fsm.fire(WorkflowEvent.analyze_workload);
            }
        }
    };

    private rx.Subscriber<Payload<?>> workloadResultSubscriber = new rx.Subscriber<Payload<?>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Payload<?> payload) {
            // Priority 1 payloads carry analyze_workload as their follow-up, so the loop resumes
            // after the result is sent unless followUpPending skips it once. Every other payload,
            // null included, is processed without a follow-up.
            if(payload != null && payload.priority == 1) {
                fsm.fire(processWorkloadEvent, payload, WorkflowEvent.analyze_workload);
            } else {
                fsm.fire(processWorkloadEvent, payload, null);
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private rx.Subscriber<Payload<?>> processResultSubscriber = new rx.Subscriber<Payload<?>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Payload<?> payload) {
            // User selections are sent as results without resuming the loop.
            fsm.fire(processWorkloadEvent, payload, null);
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private rx.Subscriber<com.fendevex.shindan.proCare.workflow.model.WorkflowEvent> statusSubscriber = new rx.Subscriber<com.fendevex.shindan.proCare.workflow.model.WorkflowEvent>() {
        @Override
        public void onNext(com.fendevex.shindan.proCare.workflow.model.WorkflowEvent status) {
            onStatusChanged(status);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Entry actions bound in configureFsm, each lambda forwarding to a private step method. Field
     * initializers run before the constructor body, so these exist by the time configureFsm reads
     * them.
     */
    private Operation
            checkAuthenticationAction = () -> checkAuthentication();

    private Operation
            showAuthenticationScreenAction = () -> showAuthenticationScreen();

    private Operation
            showSplashScreenAction = () -> showSplashScreen();

    private Operation1<String>
            authenticateAction = (correlationId) -> authenticate(correlationId);

    private Operation1<String>
            authenticateSilentlyAction = (correlationId) -> authenticateSilently(correlationId);

    private Operation
            customizationAction = () -> customization();

    private Operation
            checkModeAction = () -> checkMode();

    private Operation
            selectModeAction = () -> selectMode();

    private Operation
            pairingCodeAction = () -> pairingCode();

    private Operation
            startSessionAction = () -> startSession();

    private Operation
            analyzeWorkloadAction = () -> analyzeWorkloadStep();

    private Operation1<AtomicActivitySet>
            runTestsAction = (activities) -> executeTests(activities);

    /**
     * The parameter order matches processWorkloadEvent: the payload first, the follow-up event
     * second.
     */
    private Operation2<Payload<?>, WorkflowEvent>
            processWorkloadAction = (payload, event) -> processWorkload(payload, event);

    private Operation
            presentScreenAction = () -> presentScreen();

    private Operation
            waitForInteractionAction = () -> waitForInteraction();

    private Operation1<String>
            terminateAction = (reason) -> terminate(reason);

    private Operation
            restartSessionAction = () -> resumeSession();

    private SessionInteractor authManager;

    private WorkloadInteractor workloadProcessor;

    private NetworkEventInteractor statusProvider;

    ActivityCallback activityObserver;

    KeyedCallback userSelectionObserver;

    /**
     * Shared with WorkflowPayloadHandler and created in start().
     */
    private WorkloadQueue workloadQueue;

    private FSM<WorkflowState, WorkflowEvent> fsm;

    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Set by either authentication callback; stays null on the CABLE path, which skips
     * authentication.
     */
    private AuthenticationResponse session;

    private rx.subjects.PublishSubject<WorkflowResult> resultSubject = rx.subjects.PublishSubject.create();

    /**
     * Latest network status from statusSubscriber; null until the first one arrives, which counts
     * as processing disabled.
     */
    private com.fendevex.shindan.proCare.workflow.model.WorkflowEvent currentStatus;

    /**
     * True means the next follow-up event may fire; only setAtomicActivities clears it, and
     * processWorkload sets it back.
     */
    private AtomicBoolean followUpPending;

    private final long retryDelayMs = AppConfig.TimeoutConfig.requestTimeout;

    /**
     * Pending retry for notifyResult; null when no retry is scheduled.
     */
    private Timer retryTimer;

    private WorkflowPayloadHandler workflowPayloadHandler;

    // event aliases
    private EventWithParameters1 authenticateEvent;
    private EventWithParameters2 processWorkloadEvent;
    private EventWithParameters1 terminateEvent;
    private EventWithParameters1 authenticateSilentlyEvent;
    private EventWithParameters1 runTestsEvent;

    private static final String TAG = "WorkFlowEngine";
}
