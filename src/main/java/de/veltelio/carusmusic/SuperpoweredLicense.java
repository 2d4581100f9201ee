package de.veltelio.carusmusic;

import android.content.Context;

import d.a.b.d.l;

public class SuperpoweredLicense
  extends l
{
  @Override
  public String getName(){
    return "superpowered";
  }

  @Override
  public String b(Context context)
  {
    return "<a href=\"http://superpowered.com/license/\">http://superpowered.com/license/</a>";
  }
}
