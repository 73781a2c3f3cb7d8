// Replacement for the maker's boost library (not available): background and main-thread runner.
package com.talvivia.android.boostlibrary.utils;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs work on a background thread or on the main thread. A CompositeSubscription handed in holds
 * the pending work, so clearing or unsubscribing it cancels what has not run yet.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        schedule(Schedulers.io(), task, null);
    }

    public static void execute(Runnable task, CompositeSubscription subscriptions) {
        schedule(Schedulers.io(), task, subscriptions);
    }

    public static void executeOnUi(Runnable task) {
        schedule(AndroidSchedulers.mainThread(), task, null);
    }

    public static void executeOnUi(Runnable task, CompositeSubscription subscriptions) {
        schedule(AndroidSchedulers.mainThread(), task, subscriptions);
    }

    private static void schedule(Scheduler scheduler, final Runnable task,
                                 final CompositeSubscription subscriptions) {
        final Scheduler.Worker worker = scheduler.createWorker();
        if (subscriptions != null) {
            if (subscriptions.isUnsubscribed()) {
                return;
            }
            subscriptions.add(worker);
        }
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    task.run();
                } finally {
                    if (subscriptions != null) {
                        subscriptions.remove(worker);
                    } else {
                        worker.unsubscribe();
                    }
                }
            }
        });
    }
}
