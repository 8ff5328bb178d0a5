/*
 * Runs a UDP receive loop that pairs with a PC client and passes its commands on to the app. Each
 * datagram's first character picks a PacketHandler. A type-0 packet whose captcha and uid match
 * the expected values starts the FTP server by broadcast and records the sender as the paired
 * address. Disconnect (2) and upload-start (3) packets are acted on only after pairing and only
 * from that address, while heartbeat (1) and upload-done (4) packets are answered from any sender.
 * Results reach the Handler as messages whose what equals the packet type.
 */
package be.mirenia.swiftp.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.obdera.frame.cwarepackage.download.path.DownloadPathManager;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了处理UDP数据报的Socket
 */
public class UdpServerThread extends Thread {

	private static final String tag = UdpServerThread.class.getSimpleName();

	private Context context;
	private Handler handler;
	private DatagramSocket socket;
	/**
	 * Checked at the top of each loop pass; shutdown clears it so the loop exits after the current
	 * packet.
	 */
	public boolean running;
	/**
	 * Set once a valid pairing packet arrives; it gates the disconnect and upload-start packets
	 * and is cleared by shutdown.
	 */
	public boolean ftpStarted;
	/**
	 * Static, so it is shared by every instance, and each new thread overwrites the value for all
	 * of them.
	 */
	public static String expectedUid;
	public String expectedCaptcha;
	private BroadcastReceiver receiver;
	private int packetType;
	private int remotePort;
	private int packetLength;
	private String serverInfo;
	/**
	 * Sender of the last successful pairing packet; only packets from this address may disconnect
	 * or start an upload.
	 */
	private InetAddress pairedAddress;

	/**
	 * @param receiver 已注册的 FTPServer 广播接收器，停止时取消注册
	 * @param expectedUid 配对时PC端须发来的用户标记
	 */
	public UdpServerThread(Context context, Handler handler, DatagramSocket socket,
			BroadcastReceiver receiver, String expectedCaptcha, String expectedUid, String serverInfo) {
		this.context = context;
		this.handler = handler;
		this.socket = socket;
		this.receiver = receiver;
		this.expectedCaptcha = expectedCaptcha;
		UdpServerThread.expectedUid = expectedUid;
		this.serverInfo = serverInfo;
		this.running = true;
	}

	private void unregisterFtpActions() {
		LogUtil.debug(tag, "取消注册 FTPServer actions");
		/*
		 * 取消广播监听
		 */
		if (receiver != null) {
			this.context.unregisterReceiver(receiver);
			// Nulling the receiver after unregistering keeps a second shutdown call from
			// unregistering it again.
			receiver = null;
		}
	}

	private void startFtpServer() {
		this.context.sendBroadcast(new Intent(
				"be.mirenia.swiftp.ACTION_START_FTPSERVER"));
	}

	private void stopFtpServer() {
		this.context.sendBroadcast(new Intent(
				"be.mirenia.swiftp.ACTION_STOP_FTPSERVER"));
	}

	@Override
	public void run() {
		// With no socket the thread returns at once without looping.
		if (this.socket != null) {
			while (this.running) {
				LogUtil.info(tag, "serverSocket is running");

				try {
					// A fresh 256-byte buffer is used for each packet, and datagrams longer than
					// this are truncated to 256 bytes.
					byte[] receiveBytes = new byte[256];
					DatagramPacket receivePacket = new DatagramPacket(
							receiveBytes, receiveBytes.length);
					// Blocks until a datagram arrives; if the socket is closed from another thread
					// this throws, the catch below logs it, and the loop then sees that running is
					// false.
					socket.receive(receivePacket);

					LogUtil.info(tag, "准备接收数据...");
					InetAddress address = receivePacket.getAddress();
					this.remotePort = receivePacket.getPort();
					packetLength = receivePacket.getLength();
					if (packetLength > 0) {
						// Only the received length is decoded, using the platform default charset,
						// so leftover buffer bytes are never read.
						String receiveData = new String(receivePacket.getData(), 0, packetLength);
						LogUtil.info(tag, "接收到数据Received Data:" + receiveData);
						LogUtil.info(tag, "接收到数据长度Length:" + packetLength);
						LogUtil.info(tag, "数据的Offset:" + receivePacket.getOffset());
						LogUtil.info(tag, "接收端口Port:" + this.remotePort);
						LogUtil.info(tag, "接收地址Address:" + address);
						/*
						 * 解析包类型
						 */
						this.packetType = PacketParser.parseType(receiveData);
						// Unparseable packets get no reply, and the loop waits for the next one.
						if (this.packetType < 0) {
							LogUtil.error(tag, "解析包数据出错");
							continue;
						}
						switch (packetType) {
							case 0:
								LogUtil.info(tag, "广播包类型");
								PacketHandler broadcastPacket = new BroadcastHandler();
								broadcastPacket.parse(receiveData);
								BroadcastHandler broadcastHandler = (BroadcastHandler) broadcastPacket;
								/*
								 * 检查解析的验证码和标记
								 */
								if (this.expectedCaptcha.equals(broadcastHandler.getCaptcha())
										&& expectedUid.equals(broadcastHandler.getUid())) {
									LogUtil.info(tag, "连接成功，正在启动FTPServer");
									// The start broadcast goes out before the "0OK" reply, and the
									// paired address is recorded only after both.
									this.startFtpServer();
									sendReply(broadcastPacket.buildResponse(""), address, remotePort);
									this.pairedAddress = address;
									this.ftpStarted = true;
								}
								break;
							case 1:
								LogUtil.info(tag, "心跳包类型");
								PacketHandler heartbeatPacket = new HeartbeatHandler();
								heartbeatPacket.parse(receiveData);
								// Every heartbeat is answered with "1" plus serverInfo, or "1OK"
								// if serverInfo is empty, and its body is posted as message 1.
								sendReply(heartbeatPacket.buildResponse(this.serverInfo), address, this.remotePort);
								this.handler.sendMessage(
										this.handler.obtainMessage(1, heartbeatPacket.getBody()));
								break;
							case 2:
								LogUtil.info(tag, "断开包类型");
								// The packet is ignored silently unless pairing has happened and
								// it comes from the paired address.
								if (!this.ftpStarted || !address.equals(this.pairedAddress)) {
									break;
								}
								// shutdown clears running, so the loop ends after this pass;
								// message 2 then tells the Handler the link is gone.
								this.shutdown();
								this.handler.sendEmptyMessage(2);
								break;
							case 3:
								LogUtil.info(tag, "开始上传课件包类型");
								if (!this.ftpStarted || !address.equals(this.pairedAddress)) {
									break;
								}
								PacketHandler uploadPacket = new UploadStartHandler();
								uploadPacket.parse(receiveData);
								UploadStartHandler uploadStartPacket = (UploadStartHandler) uploadPacket;
								String json = uploadStartPacket.getBody();
								// A course already marked as downloaded is refused with
								// "3DOWNLOADED" and an empty download path with "3NOSPACE";
								// otherwise "3OK" is sent and the JSON body is posted as message
								// 3.
								if (this.isDownloaded(json)) {
									LogUtil.info(tag, "课件已下载，中断传输");
									sendReply(uploadPacket.buildResponse("DOWNLOADED"), address, this.remotePort);
									break;
								}
								if (StringUtils.isEmpty(DownloadPathManager.getInstance().getPath())) {
									LogUtil.info(tag, "空间不足，中断传输");
									sendReply(uploadPacket.buildResponse("NOSPACE"), address, this.remotePort);
									break;
								}
								sendReply(uploadPacket.buildResponse(""), address, this.remotePort);
								this.handler.sendMessage(this.handler.obtainMessage(3, json));
								break;
							case 4:
								LogUtil.info(tag, "上传完成课件包类型");
								// Upload-done packets are accepted without the pairing check; the
								// reply is "4OK" and message 4 is posted with no object.
								PacketHandler uploadDonePacket = new UploadDoneHandler();
								uploadDonePacket.parse(receiveData);
								sendReply(uploadDonePacket.buildResponse(""), address, this.remotePort);
								this.handler.sendEmptyMessage(4);
								break;
							default:
								break;
						}
					}
				} catch (Exception e) {
					// A failure on one packet is logged, and the loop goes on while running is
					// true.
					LogUtil.error(tag, "Exception: " + e);
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns true only when the JSON has both CWareID and VideoID and the download row with that
	 * CwareID and _id has isDownload equal to "1". Bad JSON, a missing key or no matching row
	 * gives false.
	 */
	private boolean isDownloaded(String json) {
		boolean downloaded = false;
		String cwareId = "";
		String videoId = "";
		try {
			JSONObject jsonObj = new JSONObject(json);
			cwareId = jsonObj.getString("CWareID");
			videoId = jsonObj.getString("VideoID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(cwareId) && !StringUtils.isEmpty(videoId)) {
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
			String sql = "select isDownload from download where  CwareID = ? and _id = ?";
			Cursor cursor = databaseHelper.getDatabase().rawQuery(
					sql, new String[] {cwareId, videoId});
			// Only the first matching row is checked.
			if (cursor.moveToNext()) {
				if ("1".equals(cursor.getString(0))) {
					downloaded = true;
				}
			}
			cursor.close();
		}
		return downloaded;
	}

	private void sendReply(byte[] replyData, InetAddress address, int remotePort) {
		// A null or empty reply sends nothing.
		if (replyData == null || replyData.length == 0) {
			return;
		}
		DatagramPacket sendPacket = new DatagramPacket(replyData, replyData.length, address, remotePort);
		// A failed send is only printed, and the reply is still logged afterwards.
		try {
			this.socket.send(sendPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.info(tag, "向PC客户端发送消息：" + new String(replyData));
	}

	/**
	 * Running is cleared first so the receive loop stops, then the socket is closed and nulled,
	 * then the FTP server is told to stop and the receiver is unregistered.
	 */
	public void shutdown() {
		this.running = false;
		this.ftpStarted = false;
		if (this.socket != null) {
			this.socket.disconnect();
			this.socket.close();
		}
		this.socket = null;
		/*
		 * FTPServer线程服务停止
		 */
		this.stopFtpServer();
		/*
		 * 服务停止的同时取消广播监听
		 */
		this.unregisterFtpActions();
	}
}
