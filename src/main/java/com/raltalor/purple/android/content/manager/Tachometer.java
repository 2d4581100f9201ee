package com.raltalor.purple.android.content.manager;

/**
 * Implements a simple helper for monitoring the speed and progress during a download. On creation the size of
 * the download has to be passed. The progress in percent is the share of read and skipped bytes in the total size. The
 * remaining time is calculated by dividing the remaining bytes by the average download rate.
 */
@kotlin.Metadata(
        d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\t\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\0 \u001a2\u00020\u0001:\u0001\u001aB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0003J\u000e\u0010\u0018\u001a\u00020\u00162\u0006\u0010\u0019\u001a\u00020\u0003R\u0011\u0010\u0005\u001a\u00020\u00038F\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007R\u001e\u0010\t\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0003@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0007R\u0011\u0010\u000b\u001a\u00020\f8F\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0003@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0007R\u0011\u0010\u0011\u001a\u00020\u00038F\u00a2\u0006\u0006\u001a\u0004\b\u0012\u0010\u0007R\u000e\u0010\u0013\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/raltalor/purple/android/content/manager/Tachometer;", "", "totalBytes", "", "(J)V", "averageRate", "getAverageRate", "()J", "<set-?>", "lastUpdateTime", "getLastUpdateTime", "percentageDone", "", "getPercentageDone", "()I", "readBytes", "getReadBytes", "remainingTime", "getRemainingTime", "startOffset", "startTime", "skip", "", "skippedBytes", "update", "newBytes", "Companion", "content-manager_release"}, mv = {1, 1, 16})
public final class Tachometer {
    private long readBytes;
    private final long startTime;
    private final long totalBytes;

    private long lastUpdateTime;
    private long startOffset;

    static {
        new Companion(null);
    }

    public Tachometer(long totalBytes) {
        this.totalBytes = totalBytes;
        this.startTime = System.currentTimeMillis();
        this.lastUpdateTime = startTime;
    }

    public final long getAverageRate() {
        long activeInMS = System.currentTimeMillis() - this.startTime;
        if (activeInMS > 0) {
            return (this.readBytes / activeInMS) * 1000;
        }
        return 0;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final int getPercentageDone() {
        return (int) (((this.readBytes + this.startOffset) * 100) / this.totalBytes);
    }

    public final long getRemainingTime() {
        long remainingBytes = (this.totalBytes - this.readBytes) - this.startOffset;
        long averageRate = getAverageRate();
        return averageRate > 0 ? remainingBytes / averageRate : -1L;
    }

    public final void update(long newBytes) {
        if (newBytes > 0) {
            this.readBytes += newBytes;
        }
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public final void skip(long skippedBytes) {
        this.startOffset += skippedBytes;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
