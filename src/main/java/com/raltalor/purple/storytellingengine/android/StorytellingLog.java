package com.raltalor.purple.storytellingengine.android;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Extendable logging class.
 */
public class StorytellingLog {
    /**
     * Listener for new log messages.
     */
    public interface Listener {
        /**
         * Callback if a new log message is created.
         *
         * @param message the log message which was created.
         */
        void onMessage(LogMessage message);
    }

    /**
     * The log message with log level and source.
     */
    public static class LogMessage {

        /**
         * The available log levels
         */
        public enum LogLevel {
            DEBUG,
            INFO,
            WARN,
            ERROR
        }

        /**
         * Builder to build a {@link LogMessage}.
         */
        public static class Builder {

            private final String source;

            private String message;
            private LogLevel level;

            private Builder(String source) {
                this.source = source;
            }

            /**
             * Sets the message of the {@link LogMessage}.
             */
            public Builder setMessage(String message) {
                this.message = message;
                return this;
            }

            /**
             * Sets the message of the {@link LogMessage} with formatted arguments.
             */
            public Builder setFormattedMessage(String message, Object... args) {
                // Uses the default locale, unlike toString(), so numbers and dates in the message
                // may format differently per device; a format/argument mismatch throws here rather
                // than at build().
                this.message = String.format(message, args);
                return this;
            }

            /**
             * Sets the level of the {@link LogMessage}.
             */
            public Builder setLevel(LogLevel level) {
                this.level = level;
                return this;
            }

            /**
             * Builds the {@link LogMessage}.
             *
             * @return Returns a new {@link LogMessage}.
             */
            public LogMessage build() {
                // A null source, a null level, or a null or empty message all make build() fail,
                // so every logged message carries all three.
                if (source == null || level == null || TextUtils.isEmpty(message)) {
                    throw new IllegalStateException("Missing required params");
                }
                return new LogMessage(source, level, message);
            }
        }

        /**
         * Captured when the message object is built, not when it is passed to log(), so a delayed
         * log() call keeps the earlier time.
         */
        private final long timestamp = System.currentTimeMillis();
        private final String source;
        private final LogLevel level;
        private final String message;

        /**
         * Get a new {@link Builder} instance for a new {@link LogMessage}.
         *
         * @param source the source of the {@link LogMessage}.
         * @return Returns a new {@link Builder} instance.
         */
        public static Builder builder(String source) {
            return new Builder(source);
        }

        private LogMessage(String source, LogLevel level, String message) {
            this.source = source;
            this.level = level;
            this.message = message;
        }

        /**
         * @return Returns the message of this {@link LogMessage}.
         */
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return String
                    .format(Locale.ENGLISH, "LogMessage{mTimestamp=%d, mSource='%s', mLogLevel=%s, mMessage='%s'}",
                            timestamp, source, level, message);
        }
    }

    /**
     * Both collections are synchronized wrappers; iterating them still needs a lock on the wrapper
     * itself, as notifyListeners() and getMessages() do.
     */
    private final List<LogMessage> messages = Collections.synchronizedList(new ArrayList<LogMessage>());
    /**
     * A HashSet, so adding the same listener twice registers it once and delivery order is
     * unspecified.
     */
    private final Set<Listener> listeners = Collections.synchronizedSet(new HashSet<Listener>());

    /**
     * Add a new {@link Listener}.
     *
     * @param listener the new {@link Listener} to be added.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a {@link Listener}.
     *
     * @param listener the {@link Listener} to be removed.
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(LogMessage message) {
        // Holding the set's lock while calling out means a listener that adds or removes a
        // listener from another thread blocks until delivery ends; from the same thread it would
        // hit a ConcurrentModificationException.
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onMessage(message);
            }
        }
    }

    /**
     * Adds a {@link LogMessage} to this {@link StorytellingLog}.
     *
     * @param message the {@link LogMessage} to add.
     */
    public void log(LogMessage message) {
        // The message is stored before listeners run, so a listener reading getMessages() already
        // sees it.
        messages.add(message);
        notifyListeners(message);
    }

    /**
     * @return Returns the list of all {@link LogMessage} in this {@link StorytellingLog}.
     */
    public List<LogMessage> getMessages() {
        // The returned view is live, not a copy: later log() calls show up in it, and iterating it
        // without locking the list can race with them.
        synchronized (messages) {
            return Collections.unmodifiableList(messages);
        }
    }
}
