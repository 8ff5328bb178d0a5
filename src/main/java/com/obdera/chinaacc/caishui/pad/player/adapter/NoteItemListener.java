/*
 * Per-row click handler made by NoteAdapter; it passes its fixed row position and the clicked view
 * to the adapter's onNoteItemClick callback.
 */
package com.obdera.chinaacc.caishui.pad.player.adapter;

import android.view.View;

class NoteItemListener implements View.OnClickListener
{

	NoteItemListener( NoteAdapter adapter, int position )
	{
		this.adapter = adapter;
		this.position = position;
	}

	final NoteAdapter adapter;
	private final int position;

	@Override
	public void onClick( View v )
	{
		adapter.listener.onNoteItemClick( position, v );
	}
}
