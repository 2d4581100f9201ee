package com.raltalor.purple.android.content.manager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0012\n\u0002\b\u0005\u0018\0 \u00132\u00020\u0001:\u0002\u0013\u0014B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0002J \u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u000eH\u0016R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/raltalor/purple/android/content/manager/MeteredInputStream;", "Ljava/io/BufferedInputStream;", "input", "Ljava/io/InputStream;", "tachometer", "Lcom/raltalor/purple/android/content/manager/Tachometer;", "listener", "Lcom/raltalor/purple/android/content/manager/MeteredInputStream$Listener;", "(Ljava/io/InputStream;Lcom/raltalor/purple/android/content/manager/Tachometer;Lcom/raltalor/purple/android/content/manager/MeteredInputStream$Listener;)V", "lastReportTime", "", "calculateRate", "", "read", "", "b", "", "off", "len", "Companion", "Listener", "content-manager_release"}, mv = {1, 1, 16})
public final class MeteredInputStream extends BufferedInputStream {
    private final Listener listener;
    private long lastReportTime;
    private final Tachometer tachometer;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface Listener {
        void onProgress(int percentage, long rate, long time);
    }

    public MeteredInputStream(InputStream input, Tachometer tachometer, Listener listener) {
        super(input);
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(tachometer, "tachometer");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.tachometer = tachometer;
        this.listener = listener;
        this.lastReportTime = System.currentTimeMillis();
    }

    // reports progress at most once per second, and always at the end of the stream
    private final void calculateRate(int read) {
        Object obj = (read == -1) ? 1 : null;
        if (obj == null) {
            this.tachometer.update(read);
        }
        if ((this.tachometer.getLastUpdateTime() - this.lastReportTime > 1000) || obj != null) {
            this.lastReportTime = this.tachometer.getLastUpdateTime();
            this.listener.onProgress(this.tachometer.getPercentageDone(), this.tachometer.getAverageRate(), this.tachometer.getRemainingTime());
        }
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        Intrinsics.checkParameterIsNotNull(b, "b");
        int read = super.read(b, off, len);
        calculateRate(read);
        return read;
    }
}
