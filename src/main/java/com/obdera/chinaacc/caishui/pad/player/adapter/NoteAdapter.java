/*
 * Adapter for the note list. Each row is built from player_note_item and shows the note text; only
 * the selected row shows its action button group. Every bind attaches new click listeners carrying
 * that row's position to delete, see-course, edit and the row itself. Each listener calls back
 * into the OnNoteItemActionListener given to setListener. setSelectedPosition does not notify the
 * list, so a new selection appears only when rows are bound again.
 */
package com.obdera.chinaacc.caishui.pad.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;

import java.util.List;

public class NoteAdapter extends BaseAdapter
{
	private List<NoteItem> notes;

	private LayoutInflater inflater;

	final class NoteViewHolder
	{
		public TextView noteText;
	}

	public NoteAdapter( Activity activity, List<NoteItem> notes )
	{
		this.notes = notes;
		inflater = activity.getLayoutInflater();
	}

	public int getCount()
	{
		// A null note list reports 0 rows, so the list view asks for no rows.
		return ( null == notes ) ? 0 : notes.size();
	}

	public Object getItem( int i )
	{
		return getItemAt( i );
	}

	public NoteItem getItemAt( int i )
	{
		// An index at or past the end returns null instead of throwing.
		return ( i < notes.size() ) ? notes.get( i ) : null;
	}

	public long getItemId( int i )
	{
		// The id is just the position, or 0 past the end, so ids do not stay with a note when the
		// list changes.
		return ( i < notes.size() ) ? i : 0;
	}

	/**
	 * -1 selects no row, so every row hides its action group until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public View getView( final int i, View view, ViewGroup viewgroup )
	{
		final NoteItem note = notes.get( i );
		NoteViewHolder viewHolder = null;

		if ( view == null )
		{
			viewHolder = new NoteViewHolder();
			view = inflater.inflate( R.layout.player_note_item, null );
			viewHolder.noteText = ( TextView ) view.findViewById( R.id.noteText );

			view.setTag( viewHolder );
		}

		// A recycled view carries its holder in the tag, and a new view was just tagged with one,
		// so the holder is found either way.
		viewHolder = ( ( view.getTag() instanceof NoteViewHolder ) ? ( NoteViewHolder ) view.getTag() : viewHolder );
		viewHolder.noteText.setText( note.getContent() );
		// only the selected row shows its action buttons
		if ( i == selectedPosition )
			view.findViewById( R.id.delete_see_course ).setVisibility( View.VISIBLE );
		else
			view.findViewById( R.id.delete_see_course ).setVisibility( View.GONE );
		// Listeners are replaced on every bind so a recycled row reports its current position, not
		// the one it was first created for.
		view.findViewById( R.id.delete ).setOnClickListener( new NoteDeleteListener(this,i));
		view.findViewById( R.id.see_course ).setOnClickListener( new SeeCourseListener(this,i));
		view.findViewById( R.id.edit_note ).setOnClickListener( new EditNoteListener(this,i));
		view.findViewById( R.id.note_item ).setOnClickListener( new NoteItemListener(this,i));
		return view;
	}

	/**
	 * Receives all four row actions; it is package-private so the per-row listener classes can
	 * call it directly.
	 */
	OnNoteItemActionListener listener;

	public void setListener( OnNoteItemActionListener listener )
	{
		this.listener = listener;
	}

	public interface OnNoteItemActionListener
	{
		void onEditNote( int position, View view );

		void onSeeCourse( int position, View view );

		void onNoteItemClick( int position, View view );

		void onDelete( int position, View view );
	}

	/**
	 * Pass -1 to hide the action group on every row.
	 */
	public void setSelectedPosition( int position )
	{
		selectedPosition = position;
	}

}
