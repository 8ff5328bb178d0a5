/*
 * Click handler that shows or hides the controller's video list and left tool button as a pair.
 * The list's GONE state decides which way to switch, so the button always follows the list.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

class PanelToggleListener implements View.OnClickListener
{

	PanelToggleListener( PlayController controller )
	{
		this.controller = controller;
	}

	final PlayController controller;

	@Override
	public void onClick( View v )
	{
		if ( controller.videoListView.getVisibility() == View.GONE )
		{
			this.controller.videoListView.setVisibility( android.view.View.VISIBLE );
			this.controller.toolLeftButton.setVisibility( View.VISIBLE );
			// When the list is shown, scroll to the position held by playData so the current item
			// is in view.
			this.controller.videoListView.smoothScrollToPosition(controller.playData.getPosition());
		}
		else
		{
			this.controller.videoListView.setVisibility( View.GONE );
			this.controller.toolLeftButton.setVisibility( View.GONE );
		}
	}
}
