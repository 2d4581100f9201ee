/*
 * Holds a parsed tutorial: optional intro and header texts plus an ordered list of steps, each
 * naming a target view and its texts. parse reads one device branch, tablet or phone, of a JSON
 * document and keeps only the entries marked enabled, giving each step its position as index. A
 * cursor, currentIndex, walks the steps through nextStep, which returns null once every step has
 * been handed out. The whole object, cursor included, round-trips through a Parcel, so the write
 * order and the read order must match field for field.
 */
package com.raltalor.purple.android.kiosk.purple.tutorial;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TutorialConfig implements Parcelable {

    private static final Logger LOG = LoggerFactory.getLogger(TutorialConfig.class);

    /**
     * The overlay reads these directly; they stay false and null unless parse finds an enabled
     * intro or header section.
     */
    boolean hasIntro;
    String introTitle;
    String introDescription;
    String introLabelFormat;
    String introButtonTitle;

    boolean hasHeader;
    String headerTitle;
    String headerSubtitle;

    private final List<TutorialStep> steps;

    /**
     * Position of the step nextStep returns next; it runs from 0 to steps.size() and is parcelled,
     * so a restored config resumes where it left off.
     */
    private int currentIndex;

    /**
     * Throws JSONException if the text isn't JSON or lacks the tablet or phone object or its
     * config object, while the intro, header and views sections are optional. Example: views
     * flagged enabled true, false, true yield two steps, with index 0 and 1.
     */
    public static TutorialConfig parse(String jsonConfig, boolean isTablet) throws JSONException {
        final JSONObject configRoot = new JSONObject(jsonConfig);
        final JSONObject deviceRoot = configRoot.getJSONObject(isTablet ? "tablet" : "phone");
        final JSONObject config = deviceRoot.getJSONObject("config");
        final TutorialConfig tutorialConfig = new TutorialConfig();

        final JSONObject intro = config.optJSONObject("intro");
        if (intro != null && intro.optBoolean("enabled", false)) {
            tutorialConfig.setIntro(
                    intro.optString("title"),
                    intro.optString("description"),
                    intro.optString("labelFormat"),
                    intro.optString("buttonTitle")
            );
        }

        final JSONObject header = config.optJSONObject("header");
        if (header != null && header.optBoolean("enabled", false)) {
            tutorialConfig.setHeader(
                    header.optString("title"),
                    header.optString("subtitle")
            );
        }

        final JSONArray views = config.optJSONArray("views");
        if (views != null) {
            final int len = views.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws if an entry is not an object, so one malformed view aborts
                // the whole parse, whereas missing text keys fall back to optString's default.
                final JSONObject item = views.getJSONObject(i);
                if (item != null && item.optBoolean("enabled", false)) {
                    tutorialConfig.addStep(
                            item.optString("name"),
                            item.optString("title"),
                            item.optString("description"),
                            item.optString("labelFormat"),
                            item.optString("buttonTitle")
                    );
                }
            }
        }

        return tutorialConfig;
    }

    int stepCount() {
        return steps.size();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (hasIntro ? 1 : 0));
        parcel.writeString(introTitle);
        parcel.writeString(introDescription);
        parcel.writeString(introLabelFormat);
        parcel.writeString(introButtonTitle);
        parcel.writeByte((byte) (hasHeader ? 1 : 0));
        parcel.writeString(headerTitle);
        parcel.writeString(headerSubtitle);
        // The steps come just before the cursor; the Parcel constructor must read in exactly this
        // order.
        parcel.writeTypedList(steps);
        parcel.writeInt(currentIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only parse and the Parcel creator construct instances.
     */
    private TutorialConfig() {
        steps = new ArrayList<>(5);
    }

    private TutorialConfig(Parcel parcel) {
        this.hasIntro = parcel.readByte() != 0;
        this.introTitle = parcel.readString();
        this.introDescription = parcel.readString();
        this.introLabelFormat = parcel.readString();
        this.introButtonTitle = parcel.readString();
        this.hasHeader = parcel.readByte() != 0;
        this.headerTitle = parcel.readString();
        this.headerSubtitle = parcel.readString();
        this.steps = parcel.createTypedArrayList(TutorialStep.CREATOR);
        this.currentIndex = parcel.readInt();
    }

    /**
     * Advances the shared cursor, so each step is handed out once. Example: with 3 steps the
     * fourth call and every later call return null.
     */
    TutorialStep nextStep() {
        if (currentIndex == steps.size()) {
            return null;
        }
        final TutorialStep tutorialStep = steps.get(currentIndex);
        currentIndex++;
        return tutorialStep;
    }

    private void setIntro(String introTitle, String introExplanation, String introFormat, String buttonTitle) {
        this.hasIntro = true;
        this.introTitle = introTitle;
        this.introDescription = introExplanation;
        this.introLabelFormat = introFormat;
        this.introButtonTitle = buttonTitle;
    }

    private void setHeader(String headerTitle, String headerSubtitle) {
        this.hasHeader = true;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
    }

    /**
     * The index is the list size before adding, so indexes run 0, 1, 2 in parse order, with no
     * gaps left by disabled views.
     */
    private void addStep(String targetId, String title, String description, String labelFormat, String buttonTitle) {
        final TutorialStep step = new TutorialStep(targetId, title, description, labelFormat, buttonTitle, steps.size());
        steps.add(step);
    }

    /**
     * One tutorial stage: targetId is an id resource name the overlay looks up, footerText is a
     * format string, and index is the zero-based position.
     */
    public static class TutorialStep implements Parcelable {

        final String targetId;
        final String contentTitle;
        final String contentText;
        final String footerText;
        final String buttonText;
        final int index;

        TutorialStep(String targetId, String contentTitle, String contentText, String footerText, String buttonText, int index) {
            this.targetId = targetId;
            this.contentTitle = contentTitle;
            this.contentText = contentText;
            this.footerText = footerText;
            this.buttonText = buttonText;
            this.index = index;
        }

        /**
         * The field order here must match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(targetId);
            parcel.writeString(contentTitle);
            parcel.writeString(contentText);
            parcel.writeString(footerText);
            parcel.writeString(buttonText);
            parcel.writeInt(index);
        }

        TutorialStep(Parcel parcel) {
            this.targetId = parcel.readString();
            this.contentTitle = parcel.readString();
            this.contentText = parcel.readString();
            this.footerText = parcel.readString();
            this.buttonText = parcel.readString();
            this.index = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TutorialStep> CREATOR = new Creator<TutorialStep>() {
            @Override
            public TutorialStep createFromParcel(Parcel parcel) {
                return new TutorialStep(parcel);
            }

            @Override
            public TutorialStep[] newArray(int i) {
                return new TutorialStep[i];
            }
        };
    }

    public static final Creator<TutorialConfig> CREATOR = new Creator<TutorialConfig>() {
        @Override
        public TutorialConfig createFromParcel(Parcel parcel) {
            return new TutorialConfig(parcel);
        }

        @Override
        public TutorialConfig[] newArray(int i) {
            return new TutorialConfig[i];
        }
    };
}
