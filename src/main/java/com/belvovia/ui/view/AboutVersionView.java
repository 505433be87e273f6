/*
 * Titled page that shows the version-statement layout, setting content and title before the base
 * init runs.
 */
package com.belvovia.ui.view;

import android.content.Context;

import com.belvovia.bbting.R;

public class AboutVersionView extends TitledPageView
{
  public AboutVersionView(Context paramContext)
  {
    super(paramContext);
  }

  public void init()
  {
    setContentView(R.layout.cell_version);
    setTitle("版本声明");
    super.init();
  }
}
