/*
 * Renders one coach's voices as checkable rows and checks the row whose choir and voice index
 * equal the preselected voice. Each label is filled into a string template from the choir index, a
 * coach-specific voice label looked up by resource name, and the voice index.
 */
package de.veltelio.carusmusic.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import de.veltelio.carusmusic.domain.Coach;
import de.veltelio.carusmusic.domain.CoachVoice;
import com.raltalor.purple.android.app.purple.LayoutResources;
import de.veltelio.carusmusic.resources.StringResources;

import java.util.List;

public class CoachVoiceAdapter
  extends ArrayAdapter<CoachVoice>
{
  private final Coach coach;
  private final List<CoachVoice> voices;
  private final CoachVoice selectedVoice;

  private final LayoutInflater inflater;

  public CoachVoiceAdapter(Context context, Coach coach, List<CoachVoice> voices, CoachVoice selectedVoice)
  {
    super(context, LayoutResources.settings_voice_item, voices);

    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.coach = coach;
    this.voices = voices;
    this.selectedVoice = selectedVoice;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call; convertView is not reused.
    CheckedTextView itemView = (CheckedTextView)inflater.inflate(LayoutResources.settings_voice_item, parent,false);
    String coachName = coach.getName();
    CoachVoice voiceData = voices.get(position);
    int choirIndex = voiceData.getChoirIndex();
    int voiceIndex = voiceData.getVoiceIndex();

    // The label resource is found by name at runtime, so a coach named "anna" needs a string
    // resource voice_label_anna. If no such resource exists, getIdentifier returns 0 and getString
    // throws.
    String voiceLabelResName = "voice_label_" + coachName;
    Resources res = getContext().getResources();
    int int_voice  = res.getIdentifier(voiceLabelResName, "string", getContext().getPackageName());
    String voiceLabel = getContext().getString(int_voice);

    itemView.setText(getContext().getString(StringResources.settings_voice_option_template, choirIndex, voiceLabel, voiceIndex));

    // Voices are compared by index pair, not by identity, so a separately parsed selected voice
    // still matches. A null selection leaves every row unchecked.
    if ( selectedVoice != null && choirIndex==selectedVoice.getChoirIndex() && voiceIndex==selectedVoice.getVoiceIndex() ){
      itemView.setChecked(true);
    }else{
      itemView.setChecked(false);
    }


    return itemView;
  }
}
