/*
 * Plays a course video through Vitamio's MediaPlayer, from a decrypted local file or from a
 * network address, and drives the surface, loading circle and play button around it. Control
 * starts when the surface is created: surfaceCreated chooses among the inherited online,
 * local-first and offline routes, and playLocalFile or playNetwork reset the shared player through
 * initPlayer, set the data source and prepare it. Player callbacks then update the shared flags
 * isPrepared, isPlaying, isSeeking and bufferReady, which start, pause and seekTo check before
 * acting. Teardown runs through release or through onCompletion and resetState, and both paths
 * also delete the decrypted videofile.mp4 for source type 1.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.player.navigation.NodeNavigator;
import com.obdera.chinaacc.caishui.pad.player.utils.LoadingCircleView;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.player.base.BasePlayer;
import com.obdera.frame.player.base.FileDecryptor;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.utils.ImageUtils;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.crypto.BadPaddingException;

/**
 * 使用Vitamio中的MediaPlayer播放本地或网络视频，并处理缓冲
 */
public class VitamioPlayer extends BasePlayer implements SurfaceHolder.Callback,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created lazily by initPlayer and reused across sources. It is set back to null by release
     * and by onError for codes other than 1, so the next initPlayer builds a fresh instance and
     * registers its listeners again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the surface size from surfaceChanged until resizeSurface overwrites it with the
     * video's pixel size, which then becomes the holder's fixed buffer size.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * When false, the next buffering end or seekToLastPosition skips its automatic start and only
     * sets this flag back to true.
     */
    protected boolean bufferReady = true;
    private NodeNavigator playInfo;
    protected String sourceId;
    private LoadingCircleView loadingView;

    /**
     * Needs the activity's layout to be inflated already, since the surface, loading circle and
     * play button are looked up by id here. Registering this object as the holder callback is what
     * later starts playback through surfaceCreated.
     */
    public VitamioPlayer(Activity activity, NodeNavigator playInfo,
                         String sourceId) {
        this.activity = activity;
        this.playInfo = playInfo;
        this.sourceId = sourceId;
        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获得SurfaceView
        surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setOnTouchListener(surfaceTouchListener);
        // 绑定SurfaceHolder，并添加回调函数
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // A negative configured colour depth leaves the pixel format to Vitamio's CPU-based
        // choice, 1 selects RGBA_8888, and any other value selects RGB_565. The same rule picks
        // the video chroma after preparing.
        if (AppConfig.getInstance().getColorDepth() < 0) {
            CPUUtils.setPixelFormat(surfaceHolder);
        } else {
            surfaceHolder.setFormat((AppConfig.getInstance().getColorDepth() == 1) ? PixelFormat.RGBA_8888
                    : PixelFormat.RGB_565);
        }
        loadingView = (LoadingCircleView) activity.findViewById(R.id.loadingView);
        playButton = activity.findViewById(R.id.playButton);
    }

    @Override
    public void setStateListener(PlayStateListener listener) {
        stateListener = listener;
    }

    /**
     * 播放下载的课件文件，读取失败时换用其他密钥或在线播放
     */
    @Override
    public void playLocalFile(String sourceId, String lastUnitId) {
        // An invalid path or a finishing activity makes the call do nothing. Inside that check, an
        // empty folder or key ends with a "read failed" toast.
        if (isValidPath(sourceId) && activity != null
                && !activity.isFinishing()) {
            if (StringUtils.isEmpty(sourceId)
                    || StringUtils.isEmpty(lastUnitId)) {
                ToastUtils.show(
                        activity.getApplicationContext(),
                        "读取下载课件失败！");
                return;
            }
            try {
                // Here the parameter sourceId is the course folder that holds the decrypted
                // videofile.mp4. When decrypt returns false, nothing is played and no message
                // appears.
                if (FileDecryptor.decrypt(activity, sourceId, lastUnitId)) {
                    initPlayer();
                    mediaPlayer.setDataSource(sourceId + File.separator
                            + "videofile.mp4");
                    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    // The picture is attached to the surface only for the first node or the
                    // current one; otherwise the player prepares without a display.
                    if (playInfo.getNodeOrder() == 0
                            || isCurrent) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                    // Prepares synchronously, unlike playNetwork, because the source is a local
                    // file. The chroma is set afterwards with the same colour-depth rule as the
                    // constructor.
                    mediaPlayer.prepare();
                    if (AppConfig.getInstance().getColorDepth() < 0) {
                        CPUUtils.setVideoChroma(mediaPlayer);
                    } else if (AppConfig.getInstance().getColorDepth() == 1) {
                        mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
                    } else {
                        mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
                    }
                }
            } catch (BadPaddingException e) {
                e.printStackTrace();
                LogUtil.e("AVPlayUIOfVitamio", "读取下载课件失败！"
                        + e.toString());

                // The retry key comes from the sourceId field, not the parameter, plus the node's
                // time text. Trace: the first call with key A fails, personal key B differs, so
                // playLocalFile runs with B. If B fails too, the lookup returns B again, which
                // equals lastUnitId, so the code falls through to the offline toast or online
                // playback and the recursion ends.
                String path = AppConfig.getInstance().getPersonalKey(
                        this.sourceId + playInfo.getTimeText());
                if (StringUtils.isNotEmpty(path) && !path.equals(lastUnitId)) {
                    playLocalFile(sourceId, path);
                } else if (!NetworkUtils.isConnected(activity)) {
                    ToastUtils.show(activity, R.string.player_error_not_found_decrypt_file);
                } else {
                    // For the online fallback, this arms the timeout timer, builds the node's
                    // video URL and runs keyRequestRunnable on a new thread rather than on the UI
                    // thread.
                    startTimeoutTimer();
                    videoUrl = DownloadUrlUtil.getVideoUrl(playInfo.getCurrentNode(),
                            playInfo.getNodeOrder(), "");
                    LogUtil.i("AVPlayUIOfVitamio", videoUrl);
                    new Thread(keyRequestRunnable).start();
                }
            } catch (IOException e) {
                LogUtil.e("AVPlayUIOfVitamio", e.toString());
                ToastUtils.show(activity, R.string.player_error_not_found_file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playNetwork(String playPath) {
        if (activity == null
                || activity.isFinishing()) {
            return;
        }
        // An empty address is only logged, with no error handling and no timer.
        if (StringUtils.isEmpty(playPath)) {
            LogUtil.e("AVPlayUIOfVitamio", "播放地址是空的" + playPath);
            return;
        }
        try {
            // A failure while resetting the player or setting its source goes to handlePlayError
            // and returns before the timeout timer is armed.
            initPlayer();
            mediaPlayer.setDataSource(playPath);
        } catch (Exception e) {
            LogUtil.e("AVPlayUIOfVitamio", e.toString());
            e.printStackTrace();
            handlePlayError();
            return;
        }
        // 设置Video影片以SurfaceHolder播放
        startTimeoutTimer();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (playInfo.getNodeOrder() == 0
                || isCurrent) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        // Prepares asynchronously. isPrepared becomes true only in onPrepared, so start, pause and
        // seekTo do nothing until then.
        mediaPlayer.prepareAsync();
        if (AppConfig.getInstance().getColorDepth() < 0) {
            CPUUtils.setVideoChroma(mediaPlayer);
        } else if (AppConfig.getInstance().getColorDepth() == 1) {
            mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
        } else {
            mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
        }
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        // Requires a prepared player and no startDisabled flag. The button then shows the pause
        // image, and pause switches it back to the play image.
        if (isPrepared && mediaPlayer != null && !startDisabled) {
            isPlaying = true;
            mediaPlayer.start();
            playButton.setBackgroundResource(R.drawable.pause_button);
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // The stall check is cancelled even when the player is not yet prepared.
        cancelStallCheck();
        if (isPrepared && mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.play_button);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        cancelStallCheck();
        // Unlike pause, this leaves isPrepared and the button image unchanged.
        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
        }
    }

    /**
     * 禁用播放器
     */
    @Override
    public void release() {
        stopTimeoutTimer();
        // Must run before the player is released, because saving a frame needs a prepared,
        // non-null player.
        saveCurrentFrame();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // For source type 1, the videofile.mp4 decrypted from videofile.dat is removed so that it
        // does not stay on storage after playback; a download kept as the mp4 alone is left.
        if (playInfo.getNodeType() == 1 && new File(playInfo.getNodeUrl(), FileDecryptor.SOURCE_NAME).exists()) {
            FileUtils
                    .deleteFile(playInfo.getNodeUrl() + File.separator
                            + "videofile.mp4");
        }
        // After this, onCompletion, surfaceCreated and surfaceDestroyed notify no one, since each
        // checks its listener for null first.
        completionListener = null;
        stateListener = null;
        preparedListener = null;
    }

    /**
     * 到某个时间点播放
     */
    @Override
    public void seekTo(int time) {
        // Negative times are ignored. isSeeking stays true until onSeekComplete clears it.
        if (isPrepared && mediaPlayer != null && time >= 0) {
            isSeeking = true;
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * 播放完要资源释放
     */
    @Override
    public void resetState() {
        // Called from onCompletion. It clears the three flags, so start, pause and seekTo stay
        // inert until the next onPrepared, and it removes the decrypted file under the same rule
        // as release.
        isPlaying = false;
        isPrepared = false;
        isSeeking = false;
        if (playInfo.getNodeType() == 1 && new File(playInfo.getNodeUrl(), FileDecryptor.SOURCE_NAME).exists()) {
            FileUtils
                    .deleteFile(playInfo.getNodeUrl() + File.separator
                            + "videofile.mp4");
        }
        // 停止循环
        cancelStallCheck();
    }

    /*
     * 保存截图
     */
    private void saveCurrentFrame() {
        // Skipped unless the player is prepared and the SD card is available, so a release before
        // preparation saves no snapshot.
        if (isPrepared && mediaPlayer != null
                && StorageUtil.isSdCardAvailable()) {
            Bitmap image = mediaPlayer.getCurrentFrame();
            if (image != null) {
                Properties properties = com.obdera.frame.config.AppConfig.getInstance().getProperties();
                // Halves both sides; for example, a 1280x720 frame is stored as 640x360, at
                // quality 50.
                Bitmap bitmapOrg = Bitmap.createScaledBitmap(image,
                        image.getWidth() / 2, image.getHeight() / 2,
                        true);
                if (bitmapOrg != null) {
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    // The file name is the MD5-based name of the user id plus the video id, placed
                    // under the "imagepath" folder from the properties on external storage.
                    String url = PageExtra.getUid()
                            + playInfo.getCurrentNode().getVideoId();
                    path += File.separator + properties.getProperty("imagepath")
                            + File.separator
                            + new Md5FileNameGenerator().generate(url);
                    try {
                        new File(path).createNewFile();
                        ImageUtils.saveBitmap(bitmapOrg, path, 50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both the scaled copy and the original frame are recycled, even when saving
                    // threw.
                    bitmapOrg.recycle();
                }
                image.recycle();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Without a player this returns 0 and leaves the cached currentPosition untouched.
        if (mediaPlayer != null) {
            currentPosition = (int) mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
        return currentPosition;
    }

    @Override
    public void initPlayer() {
        // The first call creates the player and registers this object for every callback, with a
        // buffer size of 0. Later calls only stop and reset it, so the same listeners stay
        // attached.
        if (mediaPlayer == null) {
            // 创建一个MediaPlayer
            mediaPlayer = new MediaPlayer(activity);
            // 监听缓冲
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setBufferSize(0);
            // 监听视频播放完毕的事件
            mediaPlayer.setOnCompletionListener(this);
            // 监听视频是否准备完毕的事件
            mediaPlayer.setOnPreparedListener(this);
            // 监听跳至新位置完成
            mediaPlayer.setOnSeekCompleteListener(this);
            // 监听视频大小的事件
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // 监听错误事件
            mediaPlayer.setOnErrorListener(this);
            // 监听信息
            mediaPlayer.setOnInfoListener(this);
        } else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * SurfaceView状态改变
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogUtil.i("AVPlayUIOfVitamio", "surfaceChanged..........");
        // 取得显示窗口指定的宽度及高度
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * 创建SurfaceView
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i("AVPlayUIOfVitamio", "surfaceCreated..........");
        // getLastPosition serves as a load type here: a value of 1 together with the current node
        // forces online playback.
        int loadType = playInfo.getLastPosition();
        LogUtil.i("AVPlayUIOfVitamio", "surfaceCreated............");
        // 回调
        if (stateListener != null) {
            // The listener is told -3 before any playback route starts.
            stateListener.onStateChanged(-3);
        }
        // With a network connection, every other case tries the downloaded copy first; without
        // one, only the local file is tried.
        if (NetworkUtils.isConnected(activity)) {
            if (loadType == 1 && isCurrent) {
                playOnline(playInfo.getNodeName(), PageExtra.getSid());
            } else { // 先看看有没有下载视频，再考虑播放在线视频
                prepareAndPlay(playInfo.getNodeUrl(),
                        CourseFileConfig.key,
                        playInfo.getNodeName(), PageExtra.getSid());
            }
        } else { // 只播放本地视频
            playOffline(playInfo.getNodeUrl(),
                    CourseFileConfig.key);
        }
    }

    /**
     * SurfaceView销毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i("AVPlayUIOfVitamio", "surfaceDestroyed..........");
        if (stateListener != null) {
            stateListener.onStateChanged(-2);
        }
        // Only the first node stops its player when the surface is destroyed; other nodes keep
        // their playback state.
        if (playInfo.getNodeOrder() == 0) {
            stop();
        }
    }

    /**
     * 视频信息
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.i("AVPlayUIOfVitamio", "onInfo.........." + what);
        switch (what) {
            case 1:
                // Code 1 only shows a network-check toast and changes no state.
                ToastUtils.show(activity, activity.getString(R.string.player_load_net_check));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtil.i("AVPlayUIOfVitamio", "开始缓冲");
                // Pausing also cancels the stall check and shows the play image. The loading
                // circle stays visible until the matching buffering end.
                pause();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtil.i("AVPlayUIOfVitamio", "缓冲结束"+bufferReady);
                if (bufferReady) {
                    start();
                }else{
                    bufferReady = true;
                }
                loadingView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * seek完成后继续播放，并延时更新进度
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A seek made while paused resumes playback. Afterwards the stall check is cancelled and
        // handler message 131072 is posted ten seconds later.
        isSeeking = false;
        if (!isPlaying) {
            start();
        }
        cancelStallCheck();
        handler.sendEmptyMessageDelayed(131072,
                10000L);

    }

    /**
     * 视频大小改变时按窗口尺寸重新设置显示区域
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Uses the full display size, so the picture is fitted to the screen rather than to the
        // current layout of the view.
        resizeSurface(
                activity.getWindowManager().getDefaultDisplay()
                        .getWidth(), activity.getWindowManager()
                        .getDefaultDisplay().getHeight());
    }

    /**
     * 设置视频窗口大小
     *
     * @param windowWidth
     * @param windowHeight
     */
    @Override
    public void resizeSurface(int windowWidth, int windowHeight) {

        if (mediaPlayer != null) {
            LogUtil.i("AVPlayUIOfVitamio", "onVideoSizeChanged..........");
            // 取得视频的长宽
            float videoWidth = mediaPlayer.getVideoAspectRatio();
            int videoHeight = mediaPlayer.getVideoHeight();
            int videoWidth1 = mediaPlayer.getVideoWidth();
            // 取得SurfaceView布局参数
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            float windowRatio = 0.0f;
            Log.i("AVPlayUIOfVitamio", "windowWidth==" + windowWidth
                    + "    windowHeight==" + windowHeight);
            // 计算窗口的宽高比
            windowRatio = windowWidth / (float) windowHeight;
            float ratio = videoWidth;
            if (ratio <= 0.01f) {
                ratio = windowRatio;
            }
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth1;
            // 窗口比率小于视频比率时宽度占满窗口，否则按高度换算宽度
            lp.width = windowRatio < ratio ? windowWidth : (int) (windowHeight * ratio);
            // 窗口比率大于视频比率时高度占满窗口，否则按宽度换算高度
            lp.height = windowRatio > ratio ? windowHeight : (int) (windowWidth / ratio);
            // 设置SurfaceView布局参数
            surfaceView.setLayoutParams(lp);
            // 设置SurfaceView缓冲区大小
            surfaceView.getHolder().setFixedSize(this.videoWidth,
                    this.videoHeight);
        }

    }

    /**
     * 跟踪缓冲数据
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The text size follows a quarter of the view's height; for example, a view 200 px tall
        // gets size 50.
        loadingView.setProgress(percent);
        loadingView.setText(percent + "%");
        loadingView.setTextSize(loadingView.getHeight()/4);


    }

    /**
     * 视频播放错误的侦听
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("AVPlayUIOfVitamio", "onError.........." + what);
        // For error code 1, the failure is reported to the listener once playback had been
        // prepared (or for source type 1 audio); otherwise handlePlayError handles it.
        if (what == 1) {
            stop();
            if ((playInfo.getNodeType() == 1)
                    && !isCurrent
                    || isPrepared) {
                // 在线播放失败
                cancelStallCheck();
                if (stateListener != null) {
                    stateListener.onPlayFinished();
                }
            } else {
                handlePlayError();
            }
        } else {

            // Any other code releases the player and stops the timeout timer without notifying the
            // listener. The next initPlayer then builds a new player.
            stopTimeoutTimer();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return true;
    }

    /**
     * 准备完成开始播放视频
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 取得视频的长度(单位为毫秒)
        LogUtil.i("AVPlayUIOfVitamio", "onPrepared..........");
        // The duration is cached in milliseconds. Playback is not started here; what follows is
        // left to preparedListener.
        isPrepared = true;
        duration = (int) mediaPlayer.getDuration();
        preparedListener.onPrepared();

    }

    /**
     * 不播放新视频继续播放
     *
     * @param time
     */
    @Override
    public void seekToLastPosition(int time) {
        // 跳转到上次播放位置继续播放
        if (mediaPlayer != null) {
            // Times of 0 or 1, and times at or beyond the duration, play on from the current
            // point. The resume toast is skipped only when the time is exactly 1.
            if (time > 1 && time < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(time);
            }
            if (bufferReady) {
                if (!isUserPaused()) {
                    // 开始播放
                    start();
                    cancelStallCheck();
                    if (time != 1) {
                        ToastUtils.show(activity.getApplicationContext(),
                                R.string.player_tip_lastposition);
                    }
                }
            }else{
                bufferReady = true;
            }
            // Posted whenever a player exists, even when the start was skipped.
            handler.sendEmptyMessageDelayed(131072,
                    10000L);
        }
    }

    /**
     * 播放结束
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.i("AVPlayUIOfVitamio", "onCompletion..........");
        // stop and then resetState run first, so the flags are cleared and the decrypted file is
        // removed before the completion listener runs.
        isCompleted = true;
        stop();
        resetState();
        if (completionListener != null) {
            completionListener.onComplete();
        }

    }

    @Override
    public void setPlaybackRate(float speed) {
        // Expects initPlayer to have created the player already; the speed is passed to Vitamio
        // unchanged.
        mediaPlayer.setPlaybackSpeed(speed);
    }

}
