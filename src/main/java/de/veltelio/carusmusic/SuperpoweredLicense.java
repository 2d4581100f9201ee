/*
 * Describes one third-party license for the licenses dialog library entirely in code. The summary
 * is an HTML anchor to the license page, the full text reuses that summary, and the version is
 * empty.
 */
package de.veltelio.carusmusic;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

public class SuperpoweredLicense
  extends License
{
  @Override
  public String getName(){
    return "superpowered";
  }

  @Override
  public String readSummaryTextFromResources(Context context)
  {
    return "<a href=\"http://superpowered.com/license/\">http://superpowered.com/license/</a>";
  }

  @Override
  public String readFullTextFromResources(Context context)
  {
    return readSummaryTextFromResources(context);
  }

  @Override
  public String getVersion(){
    return "";
  }

  @Override
  public String getUrl(){
    return "http://superpowered.com/license/";
  }
}
