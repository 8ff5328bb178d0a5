/*
 * A started service that downloads exam data on a worker thread through ExamDataLoader, when
 * launched with the updateExam extra set to true. It fetches the centre list for the current
 * subject, then each centre's papers and each paper's questions. Progress goes out as updatePaper
 * broadcasts with an int cmd extra: 3 after the centre list, 2 per paper, and 1 or -1 at the end,
 * after which the service stops. An updatingPaper broadcast with cmd 0 sets cancelled, which the
 * worker checks before each centre and paper.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;

import java.util.ArrayList;

/**
 * 更新试卷列表Service用来更新试卷列表
 */
public class UpdateService extends Service {

	/** 信息处理Handler */
	private ServiceHandler handler;
	/** 题目数据管理器 */
	private ExamDataLoader dataManager;
	/** 广播接收者 */
	private CMDReceiver receiver;
	/** 是否被取消 */
	private Boolean cancelled = false;
	/** 当前更新的课程id */
	public static String centerId = "-2";

	/**
	 * 创建service
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ServiceHandler();
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the service.
		receiver = new CMDReceiver(); // 注册广播接收器，可以通过它停止service
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatingPaper");
		registerReceiver(receiver, filter);
		dataManager = new ExamDataLoader(this);
	}

	/**
	 * 销毁service
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 启动service
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 若没有传入要更新试卷列表的信息，则直接关闭Service
		if (intent == null || !intent.getBooleanExtra("updateExam", false))
			stopSelf();
		else
			new Thread(new UpdateTask()).start();
		// Each start with the extra launches its own worker thread.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 广播接收者类，接收到发送来的停止命令后，停止service
	 */
	public class CMDReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("cmd", -1) == 0) {
				UpdateService.this.cancelled = true;
				Intent i = new Intent();
				i.setAction("updatePaper");
				i.putExtra("cmd", -1);
				// The stop request is acknowledged with cmd -1 before the service stops.
				sendBroadcast(i);
				stopSelf();
			}
		}

	}

	/**
	 * 更新线程
	 */
	private final class UpdateTask implements Runnable {

		@Override
		public void run() {
			try {
				cancelled = false;
				// The public static centerId records the subject being updated; the local centerId
				// inside the loop below shadows it.
				centerId = PageExtra.getSubjectId();
				ArrayList<CenterInfo> centers = dataManager.fetchExamList(PageExtra.getSubjectId());
				// Message 3 is sent even when the centre list is null.
				handler.sendEmptyMessage(3);

				if (centers != null) {
					int i, j, m, n;
					m = centers.size();

					for (i = 0; i < m; i++) {
						// Cancellation is checked only between centres and between papers, so a
						// fetch already in progress finishes first.
						if (cancelled) {
							return;
						}
						String centerId = ((CenterInfo) centers.get(i))
								.getCenterId();
						ArrayList<PaperInfo> papers = dataManager
								.fetchPaper(centerId);
						n = papers.size();
						for (j = 0; j < n; j++) {
							if (cancelled) {
								return;
							}
							Message msg = handler.obtainMessage();
							// The position extra is the centre index, not the paper index. For
							// example, every paper of the second centre reports position 1.
							msg.arg1 = i;
							msg.arg2 = i;
							msg.what = 2;
							// The progress text is the centre name and paper name joined by a
							// colon.
							msg.obj = ((CenterInfo) centers.get(i)).getCenterName()
									+ ":" + papers.get(j).getPaperName();
							handler.sendMessage(msg);
							dataManager.fetchPaperQuestions(
									papers.get(j).getPaperViewId(),
									papers.get(j).getPaperId());
						}
					}
				}
				// Message 1 reports success, -1 a failed centre list; either way the service stops.
				handler.sendEmptyMessage(centers != null ? 1 : -1);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the fetches ends the run as failure, with cmd -1.
				handler.sendEmptyMessage(-1);
			}
		}

	}

	/**
	 * 线程间信息处理类，用来在线程间发送和处理信息
	 */
	private class ServiceHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case -1:
			case 1:
				// Setting cancelled makes any loop still running return at its next check.
				cancelled = true;
				Intent i = new Intent();
				i.setAction("updatePaper");
				i.putExtra("cmd", msg.what);
				sendBroadcast(i);
				stopSelf();
				break;
			case 2:
				String courseName = (String) msg.obj;
				Intent progressIntent = new Intent();
				progressIntent.setAction("updatePaper");
				progressIntent.putExtra("cmd", msg.what);
				// Receivers get the position from arg1 and the "centre:paper" text from obj.
				progressIntent.putExtra("position", msg.arg1);
				progressIntent.putExtra("courseName", courseName);
				sendBroadcast(progressIntent);
				break;
			case 3:
				Intent centersFetchedIntent = new Intent();
				centersFetchedIntent.setAction("updatePaper");
				centersFetchedIntent.putExtra("cmd", msg.what);
				sendBroadcast(centersFetchedIntent);
				break;
			default:
				break;
			}
		}
	}

}
