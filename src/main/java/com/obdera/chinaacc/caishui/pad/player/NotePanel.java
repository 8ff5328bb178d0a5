/*
 * Manages the player's note panel: the note list, the editor and the save button found in the
 * activity's layout. Notes come from the local NoteDao store. If the store has none and the device
 * is online, the list is requested from the server, and the response listeners save it to the
 * store and reload. Saving and deleting both go through one shared selectedNote: saveNote or
 * onDelete sets it, the request builder reads it with getNote(-1), and the success listeners read
 * it again to update the store. Each request is signed with a Pkey built from user id, course id,
 * time string and a configured key.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.player.adapter.NoteAdapter;
import com.obdera.chinaacc.caishui.pad.player.db.NoteDao;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;
import com.obdera.chinaacc.caishui.pad.player.request.InsertViewNodeRequest;
import com.obdera.chinaacc.caishui.pad.player.request.NoteListRequest;
import com.obdera.chinaacc.caishui.pad.player.request.ResultCodeRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.paper.PaperTimeline;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NotePanel {

	public static interface NoteSeekListener {
		public void seekTo(int position);
	}

	private ModelApplication app;
	private String cwareId;
	private String videoId;
	/**
	 * Maps note node ids to playback time in whole seconds, and back.
	 */
	PaperTimeline timeFormatter;
	/**
	 * Set at construction, then overwritten with the player's position in milliseconds on each
	 * save.
	 */
	private int positionMs;

	/**
	 * Set by onEditNote and cleared by NoteSubmitListener after a successful save. While it is
	 * true, saveNote uses editingNodeId as it stands.
	 */
	boolean isEditing = false;
	EditText noteEditText;
	/**
	 * The node the next save is attached to; it is null again after a successful save.
	 */
	String editingNodeId;
	Button saveButton;
	NoteAdapter noteAdapter;
	private ListView noteListView;
	/**
	 * Replaced on each loadLocalNotes call, and null if the store query returns null.
	 */
	private List<NoteItem> notes;
	private NoteAdapter.OnNoteItemActionListener noteItemListener;
	private TextWatcher textWatcher;
	private View.OnClickListener saveClickListener;
	/**
	 * The note the next submit or delete acts on, and what getNote returns for out-of-range
	 * positions.
	 */
	private NoteItem selectedNote;
	Activity activity;
	NoteSeekListener seekListener;
	/**
	 * Kept so that dismiss can close the dialog.
	 */
	private AlertDialog deleteDialog;

	/**
	 * The listeners are created before findViews and bindListeners because bindListeners attaches
	 * them. positionMs is the playback position at construction; a new note takes the player's
	 * position at the moment it is saved.
	 */
	public NotePanel(Activity activity, String cwareId, String videoId,
			PaperTimeline timeFormatter, int positionMs) {
		this.textWatcher = new NoteTextWatcher(this);
		this.saveClickListener = new NoteSaveClickListener(this);
		this.noteItemListener = new NoteItemActionListener(this);
		this.activity = activity;
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.timeFormatter = timeFormatter;
		this.positionMs = positionMs;
		findViews();
		bindListeners();
		initData();
		loadNotes();
	}

	/**
	 * The three ids must exist in the activity's current layout, because bindListeners uses the
	 * results straight away.
	 */
	private void findViews() {
		this.noteListView = (ListView) activity.findViewById(R.id.noteListView);
		this.noteEditText = (EditText) activity.findViewById(R.id.noteContent);
		this.saveButton = (Button) activity.findViewById(R.id.saveNote);
	}

	private void bindListeners() {
		this.noteEditText.addTextChangedListener(this.textWatcher);
		this.saveButton.setOnClickListener(this.saveClickListener);
	}

	/**
	 * The cast requires the activity's application context to be a ModelApplication.
	 */
	private void initData() {
		this.app = (ModelApplication) this.activity.getApplicationContext();
		if (this.notes == null)
			this.notes = new ArrayList();
	}

	private void loadNotes() {
		// When local notes exist they are shown without any network call.
		if (loadLocalNotes()) {
			updateAdapter();
		} else {
			// The adapter is set even when there are no local notes, so the list is bound before
			// the server reply arrives. That reply rebuilds the adapter through
			// NoteListLoadListener.
			updateAdapter();
			if (NetworkUtils.isConnected(this.activity))
				requestNoteList();
			else
				ToastUtils.showMessage(this.activity,
						"\u8bf7\u8fde\u63a5\u7f51\u7edc");
		}
	}

	private void requestNoteList() {
		Properties config = AppConfig.getInstance().getProperties();
		Map params = new HashMap();
		// The same ptime string is both sent and fed into Pkey, so it is computed once and reused.
		String ptime = DateUtil.formatDate(new Date());
		String userId = PageExtra.getUid();
		String pkey = EncryptUtil.encrypt(userId + this.cwareId + ptime
				+ config.getProperty("PERSONAL_KEY2"));
		params.put("UserID", userId);
		params.put("CwareID", this.cwareId);
		params.put("ptime", ptime);
		params.put("Pkey", pkey);
		params.put("VideoID", this.videoId);
		// buildUrl places the params in the URL under the configured cwareapi base.
		String url = StringUtils.buildUrl(
				config.getProperty("cwareapi") + "/Course/getViewNodeContent",
				params);
		// cwareId is also passed to the request itself, together with listeners that either store
		// and reload the notes or show a toast on failure.
		NoteListRequest request = new NoteListRequest(url, this.cwareId,
				new NoteListLoadListener(this), new NoteListErrorListener(this));

		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Returns true only when the store returned a non-empty list. Both null and empty give false,
	 * e.g. zero notes gives false and loadNotes then fetches from the server.
	 */
	final boolean loadLocalNotes() {
		String userId = PageExtra.getUid();
		this.notes = NoteDao.queryNotes(this.cwareId, this.videoId, userId);
		return (this.notes != null) && (this.notes.size() > 0);
	}

	final void updateAdapter() {
		if (this.notes != null) {
			// A new adapter is built on every call, which resets any selected row. A null list
			// leaves the old adapter in place.
			this.noteAdapter = new NoteAdapter(this.activity, this.notes);
			this.noteListView.setAdapter(this.noteAdapter);
			this.noteAdapter.setListener(this.noteItemListener);
		}
	}

	/**
	 * A new note is attached to the node that contains positionMs in whole seconds, for example
	 * 65432 ms gives 65. If that node already has a note, the new text is appended to the old text
	 * after six spaces, so the server receives the merged content. In edit mode, editingNodeId is
	 * the one set by onEditNote, and the text replaces the old content as typed.
	 */
	final void saveNote() {
		// Because the text is trimmed, text made only of spaces counts as empty and is refused
		// with a toast.
		String content = this.noteEditText.getText().toString().trim();
		if ((StringUtils.isNotNull(content)) && (content.length() > 0)) {
			String nodeTitle = "\u7b14\u8bb0";
			if (NetworkUtils.isConnected(this.activity)) {
				// Casting the activity to BasePlayer requires that the panel lives in a player
				// activity.
				this.positionMs = ((BasePlayer) this.activity).player.getCurrentPosition();
				// Outside edit mode the node comes from the current play time, replacing any
				// editingNodeId left from before.
				if (!this.isEditing) {
					this.editingNodeId = this.timeFormatter
							.getNodeIdByTime(this.positionMs / 1000);
					NoteItem oldNote = findNoteByNodeId(this.editingNodeId);
					if (oldNote != null) {
						content = oldNote.getContent() + "      " + content;
					}
				}
				// The save goes through selectedNote: submitNoteToServer reads it, and
				// NoteSubmitListener writes it to the local store on success.
				setSelectedNote(new NoteItem(this.cwareId, this.videoId,
						this.editingNodeId, nodeTitle, content, PageExtra
								.getUid()));
				submitNoteToServer();
			} else {
				ToastUtils.showMessage(this.activity, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
			}
		} else {
			ToastUtils
					.showMessage(this.activity, "\u8bf7\u8f93\u5165\u7b14\u8bb0\u5185\u5bb9");
		}
	}

	private void submitNoteToServer() {
		// Nothing is sent when no note is selected.
		if (this.selectedNote != null) {
			InsertViewNodeRequest request = new InsertViewNodeRequest(
					new NoteSubmitListener(this),
					new NoteSubmitErrorListener(this));
			Properties config = AppConfig.getInstance().getProperties();
			try {
				// The parameters are written into the map returned by the request's getParams.
				// Volley declares that getParams throws AuthFailureError; if it does, the trace is
				// printed and the request is queued anyway.
				Map params = request.getParams();
				String ptime = DateUtil.formatDate(new Date());
				NoteItem note = getNote(-1);
				// User, course, video and node all come from the selected note, not from the
				// panel's own fields.
				String userId = note.getUserId();
				String cwareId = note.getCwareId();
				String videoId = note.getVideoId();
				String nodeId = note.getNodeId();
				String nodeTitle = note.getTitle();
				String nodeContent = note.getContent();
				String pKey = EncryptUtil.encrypt(userId + cwareId + ptime
						+ config.getProperty("PERSONAL_KEY2"));
				params.put("UserID", userId);
				params.put("CwareID", cwareId);
				params.put("ptime", ptime);
				params.put("Pkey", pKey);
				// In this request only the video id goes through StringUtils.encodeParam.
				params.put("VideoID", StringUtils.encodeParam(videoId));
				params.put("NodeID", nodeId);
				params.put("NodeTitle", nodeTitle);
				params.put("NodeContent", nodeContent);
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	final void deleteNoteOnServer() {
		if (this.selectedNote != null) {
			// The note is the one selected by onDelete. Unlike in submit, the user id comes from
			// PageExtra and not from the note.
			NoteItem note = getNote(-1);
			Properties config = AppConfig.getInstance().getProperties();
			Map params = new HashMap();
			String ptime = DateUtil.formatDate(new Date());
			String userId = PageExtra.getUid();
			String cwareId = note.getCwareId();
			String videoId = note.getVideoId();
			String nodeId = note.getNodeId();

			String pKey = EncryptUtil.encrypt(userId + cwareId + ptime
					+ config.getProperty("PERSONAL_KEY2"));
			// This request spells its keys differently (Ptime, userid, cwareid, videoID) and adds
			// platformSource from the config.
			params.put("Pkey", pKey);
			params.put("Ptime", ptime);
			params.put("userid", userId);
			params.put("cwareid", cwareId);
			params.put("videoID", videoId);
			params.put("NodeID", nodeId);
			params.put("platformSource", config.getProperty("platformsource"));

			String url = StringUtils.buildUrl(
					config.getProperty("cwareapi")
							+ "/course/DeleteViewNodeContent", params);
			ResultCodeRequest request = new ResultCodeRequest(url,
					new NoteDeleteListener(this),
					new NoteDeleteErrorListener(this));
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * One listener serves both buttons, and NoteDeleteConfirmListener acts only on the positive
	 * one.
	 */
	void showDeleteConfirm(String confirmMessage) {
		DialogInterface.OnClickListener listener = new NoteDeleteConfirmListener(
				this);
		this.deleteDialog = new AlertDialog.Builder(this.activity).setMessage(
				confirmMessage).setTitle("\u63d0\u793a")
				.setPositiveButton("\u5220\u9664", listener)
				.setNegativeButton("\u53d6\u6d88", listener).create();
		this.deleteDialog.show();
	}

	public void setSelectedNote(NoteItem note) {
		this.selectedNote = note;
	}

	public void selectNote(int position) {
		// Out-of-range positions, including -1, keep the previous selection.
		if ((position > -1) && (position < this.notes.size())) {
			this.selectedNote = this.notes.get(position);
		}
	}

	public NoteItem getNote(int position) {
		// Any position outside the list, such as -1, returns selectedNote, and the listeners use
		// getNote(-1) for exactly that.
		if ((position > -1) && (position < this.notes.size())) {
			return this.notes.get(position);
		}
		return this.selectedNote;
	}

	/**
	 * Returns the first note whose node id equals nodeId. Returns null when the list or nodeId is
	 * null, or when nothing matches.
	 */
	public NoteItem findNoteByNodeId(String nodeId) {
		NoteItem result = null;
		if ((this.notes != null) && (nodeId != null)) {
			Iterator iterator = this.notes.iterator();
			while (iterator.hasNext()) {
				NoteItem note = (NoteItem) iterator.next();
				if (note.getNodeId().equals(nodeId)) {
					result = note;
					break;
				}
			}
		}
		return result;
	}

	public void setSeekListener(NoteSeekListener listener) {
		this.seekListener = listener;
	}

	/** 关闭删除确认框 */
	public void dismiss() {
		if (this.deleteDialog != null) {
			this.deleteDialog.dismiss();
		}
	}

	/**
	 * Passing -1 to the adapter clears the highlighted row; nothing happens before the first
	 * adapter exists.
	 */
	public void clearSelection() {
		if (this.noteAdapter != null) {
			this.noteAdapter.setSelectedPosition(-1);
			this.noteAdapter.notifyDataSetChanged();
		}
	}


}
