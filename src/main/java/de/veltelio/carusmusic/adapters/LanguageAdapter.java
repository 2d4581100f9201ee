/*
 * Shows the selectable languages as checkable rows, reusing the voice-item layout. The row whose
 * language key matches the selected language, ignoring case, is checked.
 */
package de.veltelio.carusmusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import de.veltelio.carusmusic.domain.Language;
import com.raltalor.purple.android.app.purple.LayoutResources;

import java.util.List;

public class LanguageAdapter
  extends ArrayAdapter<Language>
{
  private final List<Language> languages;
  private final Language selectedLanguage;

  private final LayoutInflater inflater;

  public LanguageAdapter(Context context, List<Language> languages, Language selectedLanguage)
  {
    super(context, LayoutResources.settings_voice_item, languages);

    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.languages = languages;
    this.selectedLanguage = selectedLanguage;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated for every position.
    CheckedTextView itemView = (CheckedTextView)inflater.inflate(LayoutResources.settings_voice_item, parent,false);
    Language language = languages.get(position);
    // A null entry gets a blank row whose checked state is left as inflated.
    if(language != null){
      itemView.setText(language.getText());
      // Keys are compared ignoring case, so "DE" matches "de". A null selection unchecks every
      // row.
      if ( selectedLanguage != null && language.getLangKey().equalsIgnoreCase(selectedLanguage.getLangKey()) ){
        itemView.setChecked(true);
      }else{
        itemView.setChecked(false);
      }
    }
    return itemView;
  }
}
