package com.fendevex.shindan.proCare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendevex.shindan.businessEntities.error.ErrorCode;
import com.fendevex.shindan.proCare.backpressure.BackPressureComponent;
import com.fendevex.shindan.proCare.backpressure.BackPressureTokenFactory;
import com.fendevex.shindan.proCare.backpressure.DaggerBackPressureComponent;
import com.fendevex.shindan.proCare.backpressure.DaggerSchedulersComponent;
import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.backpressure.SchedulersComponent;
import com.fendevex.shindan.proCare.core.error.ProCareError;
import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;
import com.fendevex.shindan.proCare.observable.DaggerObservableQueueComponent;
import com.fendevex.shindan.proCare.observable.ObservableQueueComponent;
import com.fendevex.shindan.proCare.observer.DaggerObserverComponent;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.observer.ObserverComponent;
import com.fendevex.shindan.proCare.observer.data.DataErrorObserver;
import com.fendevex.shindan.proCare.query.predicate.LogicalOperator;
import com.fendevex.shindan.proCare.query.predicate.MinLevelPredicate;
import com.fendevex.shindan.proCare.rule.policy.DaggerRulePolicyComponent;
import com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.schedulers.Schedulers;

/** The data layer's error pipeline, built with the data layer's values (queue of 2, 1000 ms, And + MinLevel 1). */
@RunWith(RobolectricTestRunner.class)
public class ErrorPipelineTest {

    private static ObservableTokenCollection queue(BackPressureTokenFactory factory) {
        return DaggerObservableQueueComponent.builder()
                .setModule(new ObservableQueueComponent.ObservableQueueModule(factory)).build().observableQueue();
    }

    @Test
    public void queueHoldsAtMostTwoTokensAndWaitsTheInterval() throws Exception {
        BackPressureTokenFactory factory = DaggerBackPressureComponent.builder()
                .setModule(new BackPressureComponent.BackPressureModule(2, 1000L)).build().getBackPressureFactory();
        ObservableTokenCollection queue = queue(factory);
        PressureToken first = factory.acquire("a");
        factory.acquire("b");

        long start = System.currentTimeMillis();
        assertFalse(queue.add(new DefaultCelleError(new ErrorCode(1, 1, 1), null, null, null)));
        assertTrue(System.currentTimeMillis() - start >= 900);

        first.release();
        assertTrue(queue.add(new DefaultCelleError(new ErrorCode(1, 1, 1), null, null, null)));
    }

    @Test
    public void aSubscriberThatFailsGivesItsTokenBack() throws Exception {
        ObservableTokenCollection queue = queue(DaggerBackPressureComponent.builder()
                .setModule(new BackPressureComponent.BackPressureModule(2, 1000L)).build().getBackPressureFactory());
        rx.Subscription failing = queue.getValue().unsafeSubscribe(new rx.Subscriber<Object>() {
            @Override
            public void onNext(Object token) {
                throw new IllegalStateException("subscriber failed");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        for (int i = 0; i < 2; i++) {
            try {
                queue.add(new DefaultCelleError(new ErrorCode(1, 1, 1), null, null, null));
            } catch (IllegalStateException expected) {
                // the subscriber's failure reaches the caller
            }
        }
        failing.unsubscribe();

        assertTrue(queue.add(new DefaultCelleError(new ErrorCode(1, 1, 1), null, null, null)));
    }

    @Test
    public void rulePolicyPassesErrorsOfTheMinimumLevelOn() throws Exception {
        SchedulersComponent schedulers = DaggerSchedulersComponent.builder().setModule(new SchedulersComponent.SchedulersModule()).build();
        final List<Object> passed = new CopyOnWriteArrayList<>();
        ErrorObserver next = new DataErrorObserver(queue(DaggerBackPressureComponent.builder()
                .setModule(new BackPressureComponent.BackPressureModule(2, 1000L)).build().getBackPressureFactory()),
                schedulers.subscribeOnScheduler(), schedulers.subscribeOnScheduler(), null) {
            @Override
            public void onReceiveErrorPropagated(ErrorObserver observer, PressureToken<ProCareError> data) {
                passed.add(data.getValue());
            }
        };
        ObservableTokenCollection queue = queue(DaggerBackPressureComponent.builder()
                .setModule(new BackPressureComponent.BackPressureModule(2, 1000L)).build().getBackPressureFactory());
        DaggerObserverComponent.builder().setModule(new ObserverComponent.ObserverModule(queue,
                schedulers.subscribeOnScheduler(), schedulers.subscribeOnScheduler(),
                DaggerRulePolicyComponent.builder().setModule(new RulePolicyComponent.RulePolicyModule(
                        LogicalOperator.And, new MinLevelPredicate(1))).build().rulePolicy(),
                next)).build().dataObserver();

        DefaultCelleError high = new DefaultCelleError(new ErrorCode(50, 2, 5), null, null, null);
        DefaultCelleError low = new DefaultCelleError(new ErrorCode(50, 0, 5), null, null, null);
        DefaultCelleError last = new DefaultCelleError(new ErrorCode(50, 1, 6), null, null, null);
        // the observer subscribes on a background scheduler: offer until it is listening
        long deadline = System.currentTimeMillis() + 10000;
        while (passed.isEmpty() && System.currentTimeMillis() < deadline) {
            queue.add(high);
            for (int i = 0; i < 30 && passed.isEmpty(); i++) {
                Thread.sleep(50);
            }
        }
        queue.add(low);
        queue.add(last);
        while (!passed.contains(last) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(passed.contains(high));
        assertTrue(passed.contains(last));
        assertFalse(passed.contains(low));
        assertEquals(passed.size() - 1, passed.indexOf(last));
    }

    @Test
    public void aTokenDeliveredAsTheObserverSubscribesIsPassedOnAndReleased() throws Exception {
        final List<Object> passed = new CopyOnWriteArrayList<>();
        final List<Object> released = new CopyOnWriteArrayList<>();
        final DefaultCelleError high = new DefaultCelleError(new ErrorCode(50, 2, 5), null, null, null);
        PressureToken<ProCareError> token = new PressureToken<ProCareError>() {
            public ProCareError getValue() { return high; }
            public void release() { released.add(high); }
        };
        ErrorObserver next = new DataErrorObserver(queueOf(rx.Observable.<PressureToken<ProCareError>>never()),
                Schedulers.immediate(), Schedulers.immediate(), null) {
            @Override
            public void onReceiveErrorPropagated(ErrorObserver observer, PressureToken<ProCareError> data) {
                passed.add(data.getValue());
            }
        };
        new DataErrorObserver(queueOf(rx.Observable.just(token)), Schedulers.immediate(), Schedulers.immediate(),
                DaggerRulePolicyComponent.builder().setModule(new RulePolicyComponent.RulePolicyModule(
                        LogicalOperator.And, new MinLevelPredicate(1))).build().rulePolicy(), next);
        assertTrue(passed.contains(high));
        assertTrue(released.contains(high));
    }

    /** A queue that hands its subscriber the given tokens as it subscribes. */
    private static ObservableTokenCollection<ProCareError> queueOf(final rx.Observable<PressureToken<ProCareError>> tokens) {
        return (ObservableTokenCollection<ProCareError>) Proxy.newProxyInstance(ErrorPipelineTest.class.getClassLoader(),
                new Class<?>[]{ObservableTokenCollection.class}, (proxy, method, args) -> method.getName().equals("getValue") ? tokens : null);
    }
}
