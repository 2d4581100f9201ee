/*
 * Wraps one opus part and answers playback questions about it: which main audio file to play, its
 * offset, which coach voices exist and which voice file to use. Only the part's first Audio entry
 * is used. The current coach and opus are read from preference keys, so results follow any change
 * to those preferences. Relative names from the model are turned into files through the
 * OpusFileLocator.
 */
package de.veltelio.carusmusic.data;

import de.veltelio.carusmusic.domain.Audio;
import de.veltelio.carusmusic.domain.Coach;
import de.veltelio.carusmusic.domain.CoachVoice;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.storage.JsonMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper on target classes of the JSON model.
 * Allows to deal with minor details inside the opus model.
 */
public class OpusPartPlayback
{
  private final OpusPart part;
  private final Audio audio;
  private OpusFileLocator fileResolver;
  private final PreferenceStore preferences;

  public OpusPartPlayback(OpusPart part, OpusFileLocator fileResolver, PreferenceStore preferences){
    this.part = part;
    List<Audio> audios = part.getAudio();
    if ( audios != null && !audios.isEmpty() ) {
      this.audio = audios.get(0); // May be null later ...
    }else{
      this.audio = null;
    }
    this.fileResolver = fileResolver;
    this.preferences = preferences;
  }

  /**
   * Picks the voice in two steps: a part-specific choice falls back to the opus-wide choice, which
   * falls back to choir 1, voice 1. Returns an empty string when the part has no audio.
   */
  public String getVoiceFilePath(boolean slowVoice){
    if ( audio == null ){
      return "";
    }

    //### Read and compute the current voice identifier given by language code and coach name
    String veltelioLanguage   = preferences.getString("loadedOpusVoice", "");

    // The user has maybe individually choosen a coach voice. Take as starting value, the set voice.
    String veltelioPlayingId = preferences.getString("currentOpusId", "");
    // For example, opus id 7 and loaded voice "anna" read voiceSelectedForOpus7Voiceanna; the part
    // key for part 3 is voiceSelectedForOpus7Part3Voiceanna.
    String chosenVoiceForOpus =
      preferences.getString(
        String.format(
          "voiceSelectedForOpus%sVoice%s",
          veltelioPlayingId,
          veltelioLanguage
        ),
        ""
      );

    // Lookup special coach voice for this opus part
    String chosenVoiceForOpusPart =
      preferences.getString(
        String.format(
          "voiceSelectedForOpus%sPart%dVoice%s",
          veltelioPlayingId,
          part.getId(),
          veltelioLanguage
        ),
        chosenVoiceForOpus
      );

    int choir = 1;
    int voice = 1;

    if ( !org.apache.commons.lang3.StringUtils.isEmpty(chosenVoiceForOpusPart) ){
      CoachVoice specialVoice = JsonMapper.parseCoachVoice(chosenVoiceForOpusPart);
      // If parsing gives null, choir 1 and voice 1 are kept.
      choir = (specialVoice!=null) ? specialVoice.getChoirIndex() : 1;
      voice = (specialVoice!=null) ? specialVoice.getVoiceIndex() : 1;
    }

    String coachFileName =
      slowVoice
      ? audio.getCoachSlowFile(veltelioLanguage, veltelioLanguage, choir, voice)
      : audio.getCoachFile(veltelioLanguage, veltelioLanguage, choir, voice);
    return coachFileName;
  }

  public List<CoachVoice> getCoachVoices(){
    Coach coach = getLoadedCoach();
    // An empty list replaces null when no coach is loaded or it has no voices, so callers can
    // iterate without a check.
    List<CoachVoice> voices = (coach != null)?coach.getCoachVoices():null;
    if ( voices == null ){
      voices = new ArrayList<>(5);
    }
    return voices;
  }

  public File getSourceMp3File(){
    if ( audio == null ){
      return null;
    }
    String srcMp3File   = audio.getSrcMp3();
    if ( srcMp3File == null ){
      return null;
    }

    // Returns null when there is no audio or no source name; otherwise the locator decides the
    // file.
    return fileResolver.resolveFile(srcMp3File);
  }

  public long getAudioOffset(){
    if ( audio == null ){
      return 0;
    }
    return audio.getOffset();
  }

  /**
   * Asks for the slow voice. Returns null when no path could be determined.
   */
  public File getVoiceFile(){
    String voiceFilePath = getVoiceFilePath(true);
    if ( voiceFilePath.isEmpty() ){
      return null;
    }

    return fileResolver.resolveFile(voiceFilePath);
  }

  /**
   * Asks for the normal-speed voice. Returns null when no path could be determined.
   */
  public File getAltVoiceFile(){
    String voiceFilePath = getVoiceFilePath(false);
    if ( voiceFilePath.isEmpty() ){
      return null;
    }

    return fileResolver.resolveFile(voiceFilePath);
  }

  public Coach getLoadedCoach(){
    if ( audio == null ){
      return null;
    }
    //### Read the current coach name
    String coachName = preferences.getString("loadedOpusVoice", "");

    List<Coach> coaches = audio.getCoaches();
    if ( coaches != null ) {
      for ( int i=0; i < coaches.size(); i++ ){
        Coach coach = coaches.get(i);
        // Coach names are compared ignoring case, and the first match wins.
        if ( coach.getName().equalsIgnoreCase(coachName) ){
          return coach;
        }
      }
    }
    return null;
  }

  public boolean containsVoice(CoachVoice candidate){
    boolean foundVoice = false;

    if ( candidate == null ){
      return false;
    }
    Coach coach = getLoadedCoach();
    if ( coach == null ){ // Shouldn't be ...
      return false;
    }
    List<CoachVoice> voices = coach.getCoachVoices();
    if ( voices != null ) {
      for ( int j=0; j < voices.size(); j++ ){
        CoachVoice coachVoice = voices.get(j);

        // Voices match on choir and voice index alone.
        if ( coachVoice.getChoirIndex()==candidate.getChoirIndex() && coachVoice.getVoiceIndex()==candidate.getVoiceIndex() ){
          return true;
        }
      }
    }

    return foundVoice;
  }
}
