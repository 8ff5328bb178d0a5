/*
 * For a logged-in user this opens the elective center. Otherwise it shows the global please-login
 * string as a toast through the application context and leaves the screen as it is.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

class LoginClickListener
  implements View.OnClickListener
{
  final PlayController controller;

  LoginClickListener(PlayController playController)
  {
    this.controller = playController;
  }

  @Override
  public void onClick(View view)
  {
    if (PageExtra.isLogin())
    {
      this.controller.openElectiveCenter();
    }
    else
    {
      ToastUtils.show(this.controller.getApplicationContext(), R.string.global_please_login);
    }
  }
}
