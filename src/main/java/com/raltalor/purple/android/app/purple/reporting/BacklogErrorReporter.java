package com.raltalor.purple.android.app.purple.reporting;

import com.raltalor.purple.android.app.errors.ErrorReporter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00050\tH\u0002J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00050\tH\u0016J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0005H\u0016R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/raltalor/purple/android/app/purple/errors/PreviewAppErrorReporter;",
        "Lcom/raltalor/purple/android/app/errors/ErrorReporter;", "()V", "errorPublishSubject",
        "Lio/reactivex/subjects/PublishSubject;", "Lcom/raltalor/purple/android/app/errors/ErrorReporter$Error;",
        "reportedErrors", "", "errorBacklog", "Lio/reactivex/Observable;", "errors", "reportError", "", "error",
        "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class BacklogErrorReporter implements ErrorReporter {
    public static final Companion Companion = new Companion(null);
    private final List<ErrorReporter.Error> backlog;
    private final io.reactivex.subjects.PublishSubject<ErrorReporter.Error> errorSubject;

    public BacklogErrorReporter() {
        List<ErrorReporter.Error> backlog = new CopyOnWriteArrayList<>();
        this.backlog = backlog;
        io.reactivex.subjects.PublishSubject<ErrorReporter.Error> subject = io.reactivex.subjects.PublishSubject.create();
        this.errorSubject = subject;
    }

    // Emits the errors reported while nobody was subscribed, removing each one once delivered.
    private final Observable<ErrorReporter.Error> backlogStream() {
        return Observable.create(new ObservableOnSubscribe<ErrorReporter.Error>() {
            @Override
            public final void subscribe(ObservableEmitter<ErrorReporter.Error> emitter) {
                for (ErrorReporter.Error error : CollectionsKt.toList(backlog)) {
                    if (emitter.isDisposed()) {
                        continue;
                    }
                    emitter.onNext(error);
                    backlog.remove(error);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public void reportError(ErrorReporter.Error error) {
        Companion.getLogger().debug(new ReportErrorLog(error));
        if (this.errorSubject.hasObservers()) {
            Companion.getLogger().debug(PublishLog.INSTANCE);
            this.errorSubject.onNext(error);
            return;
        }
        Companion.getLogger().debug(BacklogLog.INSTANCE);
        this.backlog.add(error);
    }

    @Override
    public Observable<ErrorReporter.Error> getErrors() {
        return backlogStream().concatWith(this.errorSubject.hide());
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
