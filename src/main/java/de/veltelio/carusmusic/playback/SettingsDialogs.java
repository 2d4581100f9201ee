/*
 * Builds and shows three playback settings dialogs, for coach voice, language and cursor
 * visibility. Each reads the current choice from a PreferenceStore, marks it in an adapter or
 * message, and writes the new choice back on click. It tells the PlaybackEvents callback only when
 * something changed. setOpusPart must run before showVoiceDialog, which reads the part id and the
 * OpusPartPlayback created there, and setCallback must run before any click reaches a handler.
 */
package de.veltelio.carusmusic.playback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.adapters.CoachVoiceAdapter;
import de.veltelio.carusmusic.adapters.LanguageAdapter;
import de.veltelio.carusmusic.data.OpusFileLocator;
import de.veltelio.carusmusic.data.OpusPartPlayback;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.domain.Coach;
import de.veltelio.carusmusic.domain.CoachVoice;
import de.veltelio.carusmusic.domain.Language;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.resources.StringResources;
import de.veltelio.carusmusic.storage.JsonMapper;
import de.veltelio.carusmusic.storage.PlaybackEvents;
import de.veltelio.carusmusic.tracking.TrackerClickEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;

public class SettingsDialogs {

	private Context context;
	private PlaybackEvents callback;

	private OpusFileLocator dbHelper;
	private OpusRepository dataManager;
	private PreferenceStore preferences;
	private OpusPartPlayback coachData;
	private OpusPart opusPart;

	public SettingsDialogs(Context context) {
		this.context = context;
		this.dbHelper = new OpusFileLocator(context);
		this.dataManager = OpusRepository.getInstance();
        this.preferences = new SharedPreferencesStore(context);
	}

	public void showVoiceDialog() {
		String opusId = preferences.getString("currentOpusId", "");
		String coachVoiceId = PlaybackState.getInstance().getVoiceId();
		// Keys embed the opus and voice ids: with opus id 7, part 3 and voice id a they are
		// voiceSelectedForOpus7Voicea and voiceSelectedForOpus7Part3Voicea.
		String voiceKey = String.format("voiceSelectedForOpus%sVoice%s", opusId, coachVoiceId);
		final String voiceOpusJson = preferences.getString(voiceKey, "");

		final String voiceOpusPartKey = String.format("voiceSelectedForOpus%sPart%dVoice%s", opusId, opusPart.getId(), coachVoiceId);
		// A part without its own saved choice falls back to the opus-wide choice; with neither,
		// the JSON is empty and nothing is parsed.
		String voiceOpusPartJson = preferences.getString(voiceOpusPartKey, voiceOpusJson);

		CoachVoice selectedCoachvoice = null;
		if (!voiceOpusPartJson.isEmpty()) {
			selectedCoachvoice = JsonMapper.parseCoachVoice(voiceOpusPartJson);
		}
		Coach coach = coachData.getLoadedCoach();
		final List<CoachVoice> voices = coachData.getCoachVoices();

		if (voices != null && !voices.isEmpty()) {
            //select first voice if the selected voice is not among the voices of the currently loaded opus part
			if (!this.coachData.containsVoice(selectedCoachvoice)) {
				selectedCoachvoice = voices.get(0);
			}
            // Copied into a final local so the click handler compares against the voice that was
            // marked when the dialog opened.
            final CoachVoice currentVoice = selectedCoachvoice;
            CoachVoiceAdapter adapter = new CoachVoiceAdapter(context, coach, voices, currentVoice);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(StringResources.settings_voice_dialog_title))
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CoachVoice coachVoice = voices.get(which);
						trackSettingsEvent(coachVoice.getId());
						String coachVoiceData = JsonMapper.toJson(coachVoice);
                        // The opus-wide key is written only if it was empty when the dialog
                        // opened, so the first voice chosen becomes the default for other parts;
                        // later choices change only this part.
                        if (voiceOpusJson.isEmpty()) {
                            preferences.setString(voiceKey, coachVoiceData);
                        }
						preferences.setString(voiceOpusPartKey, coachVoiceData);

						// A difference in choir index, voice index or id (ignoring case) counts as
						// a new voice; picking the marked voice again stores it but does not call
						// onPlay.
						if (coachVoice.getChoirIndex() != currentVoice.getChoirIndex()
								|| !coachVoice.	getId().equalsIgnoreCase(currentVoice.getId())
								|| coachVoice.getVoiceIndex() != currentVoice.getVoiceIndex()) {
							//only notify if a different voice than before was selected.
							callback.onPlay();
						}
					}
				});
			builder.show();
		}
	}

	public void showLanguageDialog() {
		String opus = preferences.getString("currentOpusId", "");
		String languageKey = String.format("languageSelectedForOpus%s", opus);
		final String languageJsonKey = preferences.getString(languageKey, "");

		Language selectedLanguage = null;
		final List<Language> languages = dataManager.getLanguages();
		if (!languageJsonKey.isEmpty()) {
			selectedLanguage = JsonMapper.parseLanguage(languageJsonKey);
		} else {
			// load default language =>
			// 1) Try to get the real/exact language key like "en_US" from the system
            String systemLangKey = Locale.getDefault().toString();
            String systemLang = Locale.getDefault().getLanguage();
            Language matchedLanguage = null;
			Language languageByLangOnly = null;

            if (languages != null)
            for (Iterator<Language> iter = languages.iterator(); iter.hasNext() && matchedLanguage == null; ) {
					Language lang = iter.next();
                    if (lang.getLangKey().equalsIgnoreCase(systemLangKey)) {
						matchedLanguage = lang;
					} else if (languageByLangOnly == null &&
                            LocaleUtils.toLocale(lang.getLangKey()).getLanguage().equalsIgnoreCase(systemLang)) {
						languageByLangOnly = lang;
					}
				}
			// Fallback order: exact locale, then language only, then the repository's current
			// language, then a new Language holding just the system locale string, which need not
			// be among the listed languages.
			if (matchedLanguage == null) {
				if (languageByLangOnly != null) {
					selectedLanguage = languageByLangOnly;
				} else {
                    // no match by language either => fall back to the current language
					if (dataManager.getCurrentLanguage() != null) {
						selectedLanguage = dataManager.getCurrentLanguage();
					} else {
                        selectedLanguage = new Language();
						selectedLanguage.setLangKey(systemLangKey);
					}
				}
			} else {
				selectedLanguage = matchedLanguage;
			}
		}
		// With no languages loaded, no dialog appears and nothing is stored.
		if (languages != null && !languages.isEmpty()) {
            final Language currentLanguage = selectedLanguage;
			LanguageAdapter adapter = new LanguageAdapter(context, languages, currentLanguage);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(StringResources.settings_language_dialog_title))
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Language language = languages.get(which);
						if (language != null) {
							String languageJson = JsonMapper.toJson(language);
							// The choice is saved even when unchanged, but the callback fires only
							// when the lang key differs; TextUtils.equals treats two null keys as
							// equal.
							preferences.setString(languageKey, languageJson);
                            if(currentLanguage == null || !TextUtils.equals(language.getLangKey(), currentLanguage.getLangKey())) {
                                // language selected different from before => titles and contents in the new language
                                callback.onLanguageChanged();
                            }
						}
					}
				});
			builder.show();
		}
	}

	public void setCallback(PlaybackEvents callback) {
		this.callback = callback;
	}

	public void showCursorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Defaults to true, so with no stored value the dialog offers deactivation.
		final boolean cursorActivated = preferences.getBoolean("cursorActivated", true);
		String title = cursorActivated ?
				context.getString(StringResources.settings_deactivate_cursor_dialog_title) :
				context.getString(StringResources.settings_activate_cursor_dialog_title);
		String message = cursorActivated ?
				context.getString(StringResources.settings_deactivate_cursor_message) :
				context.getString(StringResources.settings_activate_cursor_message);
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(context.getString(StringResources.settings_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Stores the opposite of the value read when the dialog opened, then calls
						// onRelease; Cancel leaves the flag as it was.
						preferences.setBoolean("cursorActivated", !cursorActivated);
						callback.onRelease();
					}
				})
				.setNegativeButton(context.getString(StringResources.settings_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//Don't do anything here
					}
				});
		builder.show();
	}

	private void trackSettingsEvent(String action) {
		// Reports a SETTINGS_VOICE click through the object
		// VeltelioApplication.isCrashReportingEnabled returns; showVoiceDialog passes the chosen
		// voice id as action.
		VeltelioApplication.isCrashReportingEnabled().trackClick(TrackerClickEvent.SETTINGS_VOICE, true, action);
	}

	public void setOpusPart(OpusPart opusPart) {
		this.opusPart = opusPart;
		// Replacing the part also replaces coachData, so the voices and loaded coach shown come
		// from the most recently set part.
		this.coachData = new OpusPartPlayback(opusPart, this.dbHelper, this.preferences);
	}

}
