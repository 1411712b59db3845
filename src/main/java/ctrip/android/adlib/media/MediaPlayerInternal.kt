/*
 * Wraps a kernel player chosen by MediaPlayer.Kernel and runs every command on one background
 * HandlerThread, so the kernel is driven from a single thread. Public calls only post a message.
 * handleMessage hands each message to a matching internal method, which checks and updates
 * playerState. Kernel callbacks change the same state and are forwarded to the registered listener
 * on eventLooper. The constructor queues initialisation first, so later commands, kept in FIFO
 * order, run after the kernel is set up; release() ends the thread and drops any further messages.
 */
package ctrip.android.adlib.media

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.view.Surface
import ctrip.android.adlib.media.kernel.model.Size
import ctrip.android.adlib.media.util.Logger
import ctrip.android.adlib.util.AdLogUtil

/**
 * Mutating calls go through the work queue, while getState, isPlaying, getVolume, getSize and the
 * position getters read directly on the caller's thread; playerState is volatile for those reads.
 */
internal class MediaPlayerInternal(
    private val context: Context?,
    private val eventLooper: Looper,  // 事件回调线程
    private val kernel: MediaPlayer.Kernel
) : MediaPlayer, MediaPlayerExt, Handler.Callback, Logger {
    /**
     * Kept as a field so onMsgInitPlay can build a SYSTEM kernel when the requested kernel fails
     * to initialise.
     */
    private val kernelFactory = PlayerKernelFactory()
    /**
     * A var because onMsgInitPlay may replace it with the fallback kernel, which also changes the
     * type shown in getTAG.
     */
    private var kernelPlayer: MediaPlayer = kernelFactory.create(kernel, context)

    /** 回调事件监听  */
    private var playListener: MediaPlayer.OnPlayListener? = null
    /**
     * Used only by runOnEventThread to move listener callbacks onto eventLooper.
     */
    private val eventHandler = Handler(eventLooper)
    /**
     * Set back to null by releaseInternal; after that sendMessage drops every message.
     */
    private var playThread: HandlerThread? = null // 播放线程

    /** 播放器状态  */
    @Volatile
    private var playerState: MediaPlayer.State = MediaPlayer.State.IDLE

    /** 操作内部消息处理  */
    private var workHandler: Handler? = null

    /** 是否等待准备完成后开始播放  */
    private var playWhenReady: Boolean = false

    /** 是否已释放  */
    private var released: Boolean = false
    /**
     * -1 means no pending seek: seekToInternal ignores it and resetInternal restores it.
     */
    private var seekToTime: Int = -1

    /**
     * initThread must come first, because sendMessage drops the message while playThread is null.
     */
    init {
        initThread()
        sendMessage(obtainMessage(MSG_INIT_MEDIA_PLAYER))
    }

    private fun initThread() {
        if (playThread != null) {
            return
        }
        // start() must run before the looper is read; the handler built on it sends each message
        // to handleMessage on this thread.
        playThread = HandlerThread("ad:Playback", Process.THREAD_PRIORITY_DEFAULT).apply {
            start()
            looper?.run {
                workHandler = Handler(this, this@MediaPlayerInternal)
            }
        }
    }

    override fun getTAG(): String {
        // Includes the current thread name, so the same log line shows whether it ran on the
        // caller, playback or event thread.
        return "ADPlay-${kernelPlayer.getPlayerType().name}-${Thread.currentThread().name}"
    }

    private fun isSupportOperate(): Boolean {
        // PREPARED is set only in onPrepared, so this is true only once the kernel has reported
        // itself prepared and before release.
        return playerState !== MediaPlayer.State.IDLE && playerState !== MediaPlayer.State.RELEASED
    }

    private fun obtainMessage(what: Int, obj: Any? = null): Message {
        val message = Message.obtain()
        message.what = what
        message.obj = obj
        return message
    }

    /**
     * Accepted only in IDLE, that is before prepare or after reset; on failure the listener gets
     * onError(-1, 0) and the state stays IDLE.
     */
    private fun setDataInternal(dataPath: String) {
        AdLogUtil.d(getTAG(), "setDataInternal")
        if (playerState !== MediaPlayer.State.IDLE) {
            return
        }
        runCatching {
            kernelPlayer.reset()
            kernelPlayer.setDataSource(dataPath)
        }.onFailure {
            runOnEventThread {
                playListener?.onError(-1, 0, "setDataSource error")
            }
            AdLogUtil.e(getTAG(), "setDataSource error, $it", it)
        }
    }

    private fun setSurfaceInternal(surface: Surface?) {
        AdLogUtil.d(getTAG(), "setSurfaceInternal:${surface?.hashCode() ?: 0}, vaild:${surface?.isValid}")
        // Allowed in every state except RELEASED, so a surface can be attached before data or
        // prepare.
        if (playerState === MediaPlayer.State.RELEASED) {
            // do nothing
            return
        }
        // Null detaches the output, and an invalid surface is only logged, so the previous surface
        // stays attached.
        if (surface == null) {
            kernelPlayer.setSurface(null)
        } else if (surface.isValid) {
            kernelPlayer.setSurface(surface)
        } else {
            AdLogUtil.e(getTAG(), "setSurfaceInternal error, surface is not valid")
        }
    }

    private fun prepareInternal() {
        AdLogUtil.d(getTAG(), "prepareInternal")
        // The state is left unchanged here; only the kernel's onPrepared callback moves it to
        // PREPARED, so repeated prepares before that callback each reach the kernel.
        if (playerState !== MediaPlayer.State.IDLE && playerState !== MediaPlayer.State.STOPPED
        ) {
            return
        }
        runCatching {
            kernelPlayer.prepareAsync()
        }.onFailure {
            AdLogUtil.e(getTAG(), "prepareAsync fail:", it)
            runOnEventThread {
                playListener?.onError(-11, 0, "prepareAsync fail: ${it.message}")
            }
        }
    }

    /** 开始播放  */
    private fun startPlayInternal() {
        AdLogUtil.d(getTAG(), "startPlayInternal")
        // Example: start() right after prepareAsync() finds IDLE, sets playWhenReady, and
        // onPrepared then calls this again from PREPARED to reach STARTED.
        when (playerState) {
            MediaPlayer.State.PREPARED -> {
                kernelPlayer.start()
                playerState = MediaPlayer.State.STARTED
            }

            MediaPlayer.State.PAUSED -> {
                kernelPlayer.start()
                playerState = MediaPlayer.State.STARTED
            }

            MediaPlayer.State.IDLE -> {
                playWhenReady = true
            }

            // A stopped kernel must be prepared again; playWhenReady makes onPrepared start it
            // afterwards.
            MediaPlayer.State.STOPPED -> {
                playWhenReady = true
                prepareInternal()
            }

            else -> {}
        }
    }

    private fun pauseInternal() {
        AdLogUtil.d(getTAG(), "pauseInternal")
        when (playerState) {
            MediaPlayer.State.STARTED -> {
                kernelPlayer.pause()
                playerState = MediaPlayer.State.PAUSED
            }

            else -> {
                playWhenReady = false
            }
        }
    }

    /** 停止播放  */
    private fun stopInternal() {
        AdLogUtil.d(getTAG(), "stopInternal")
        // Only these states reach the kernel's stop; clearing playWhenReady keeps a later
        // onPrepared from starting playback.
        when (playerState) {
            MediaPlayer.State.STARTED,
            MediaPlayer.State.PAUSED,
            MediaPlayer.State.PREPARED -> {
                kernelPlayer.stop()
                playerState = MediaPlayer.State.STOPPED
                playWhenReady = false
            }

            else -> {}
        }
    }

    private fun releaseInternal() {
        AdLogUtil.d(getTAG(), "releaseInternal")
        // Steps down STARTED to PAUSED to STOPPED before releasing; PREPARED and STOPPED go
        // straight to release.
        if (playerState === MediaPlayer.State.STARTED) {
            kernelPlayer.pause()
            playerState = MediaPlayer.State.PAUSED
        }
        if (playerState === MediaPlayer.State.PAUSED) {
            kernelPlayer.stop()
            playerState = MediaPlayer.State.STOPPED
        }
        kernelPlayer.release()
        // Detaching the kernel listener keeps late kernel callbacks from reaching this wrapper.
        kernelPlayer.setPlayListener(null)
        playerState = MediaPlayer.State.RELEASED
        playWhenReady = false
        playListener = null
        playThread?.run {
            // quit() ends the looper once this message returns and discards messages still queued,
            // so release is the last command handled.
            val quitState = quit()
            interrupt()
            AdLogUtil.i(getTAG(), "release, quit thread:$quitState")
        }
        playThread = null
    }

    /**
     * Returns to IDLE so setDataSource is accepted again, but leaves the surface attached;
     * resetClearSurfaceInternal also detaches it.
     */
    private fun resetInternal() {
        AdLogUtil.d(getTAG(), "resetInternal")
        if (playerState == MediaPlayer.State.RELEASED) {
            return
        }
        kernelPlayer.reset()
        playerState = MediaPlayer.State.IDLE
        playWhenReady = false
        seekToTime = -1
    }

    private fun resetClearSurfaceInternal() {
        AdLogUtil.d(getTAG(), "resetClearSurfaceInternal")
        resetInternal()
        setSurfaceInternal(null)
    }

    private fun setLoopInternal(loop: Boolean) {
        AdLogUtil.d(getTAG(), "setLoopInternal: $loop")
        kernelPlayer.setLooping(loop)
    }

    /**
     * Example: seekTo(5000) while IDLE skips the kernel, stores 5000, and onPrepared then calls
     * this with 5000 once the state is PREPARED.
     */
    private fun seekToInternal(time: Int) {
        AdLogUtil.d(getTAG(), "seekToInternal")
        if (time == -1) {
            return
        }
        if (isSupportOperate()) {
            kernelPlayer.seekTo(time)
        }
        // Kept even when the seek cannot run yet, so it is applied on this and every later
        // onPrepared until reset.
        seekToTime = time
    }

    private fun setVolumeInternal(value: Float) {
        AdLogUtil.d(getTAG(), "setVolumeInternal: $value")
        kernelPlayer.setVolume(value)
    }

    /** 内部消息发送  */
    private fun sendMessage(msg: Message) {
        // Checked first, so calls made after release() are dropped without logging.
        if (released) {
            return
        }
        val thread = playThread
        if (thread == null) {
            return
        }
        // releaseInternal interrupts the thread, so a late message is logged and dropped rather
        // than sent to a dead looper.
        if (!thread.isAlive || thread.isInterrupted()) {
            AdLogUtil.e(getTAG(), "sendMessage error, isAlive:${thread.isAlive}")
            return
        }
        (workHandler ?: Handler(thread.looper, this).apply {
            workHandler = this
        }).apply {
            sendMessage(msg)
        }
    }

    override fun setSurface(surface: Surface?) {
        sendMessage(obtainMessage(MSG_SURFACE_PREPARED, surface))
    }

    override fun prepareAsync() {
        sendMessage(obtainMessage(MSG_PREPARE))
    }

    override fun start() {
        sendMessage(obtainMessage(MSG_START))
    }

    override fun pause() {
        sendMessage(obtainMessage(MSG_PAUSE))
    }

    override fun stop() {
        sendMessage(obtainMessage(MSG_STOP))
    }

    override fun reset() {
        sendMessage(obtainMessage(MSG_RESET))
    }

    override fun release() {
        // Posted before the flag is set; setting released first would make sendMessage drop this
        // very message.
        sendMessage(obtainMessage(MSG_RELEASE))
        released = true
    }

    /** 切换surface 并停止播放  */
    override fun resetAndClearSurface() {
        sendMessage(obtainMessage(MSG_RESET_CLEAR_SURFACE))
    }

    override fun setLooping(looping: Boolean) {
        sendMessage(obtainMessage(MSG_SET_LOOP, looping))
    }

    override fun getState(): MediaPlayer.State {
        // Can lag queued commands: start() followed at once by getState() may still return
        // PREPARED until the playback thread handles MSG_START.
        return playerState
    }

    override fun setVolume(value: Float) {
        sendMessage(obtainMessage(MSG_SET_VOLUME, value))
    }

    override fun getVolume(): Float {
        // Read on the caller's thread, without the queue or a state check.
        return kernelPlayer.getVolume()
    }

    override fun isPlaying(): Boolean {
        return playerState === MediaPlayer.State.STARTED
    }

    override fun seekTo(time: Int) {
        sendMessage(obtainMessage(MSG_SEEK, time))
    }

    override fun getCurrentPosition(): Int {
        return runCatching {
            // Returns 0 in IDLE or RELEASED and when the kernel throws, so callers never see an
            // exception here.
            if (isSupportOperate()) kernelPlayer.getCurrentPosition() else 0
        }.getOrDefault(0)
    }

    override fun getDuration(): Int {
        return runCatching {
            if (isSupportOperate()) kernelPlayer.getDuration() else 0
        }.getOrDefault(0)
    }

    override fun setDataSource(dataPath: String) {
        sendMessage(obtainMessage(MSG_SET_DATA_SOURCE, dataPath))
    }

    override fun getSize(): Size {
        return kernelPlayer.getSize()
    }

    override fun setPlayListener(playListener: MediaPlayer.OnPlayListener?) {
        this.playListener = playListener
    }

    /**
     * Left empty because the constructor already queues MSG_INIT_MEDIA_PLAYER, which initialises
     * the kernel.
     */
    override fun initMediaPlayer() {}
    override fun getPlayerType(): MediaPlayer.Kernel {
        return kernelPlayer.getPlayerType()
    }

    override fun handleMessage(msg: Message): Boolean {
        AdLogUtil.d(getTAG(), appendLog("handleMessage: ${msg.what}"))
        // Any exception, including a failed cast of msg.obj, is reported as onError(-1, -1) on the
        // event thread; returning true marks the message handled.
        runCatching {
            when (msg.what) {
                MSG_INIT_MEDIA_PLAYER -> onMsgInitPlay()
                MSG_SET_DATA_SOURCE -> setDataInternal(msg.obj as String)
                MSG_PREPARE -> prepareInternal()
                MSG_START -> startPlayInternal()
                MSG_PAUSE -> pauseInternal()
                MSG_STOP -> stopInternal()
                MSG_RELEASE -> releaseInternal()
                MSG_SURFACE_PREPARED -> {
                    (msg.obj as? Surface)?.run {
                        setSurfaceInternal(this)
                    } ?: setSurfaceInternal(null)
                }

                MSG_RESET -> resetInternal()
                MSG_SET_VOLUME -> setVolumeInternal(msg.obj as Float)
                MSG_SEEK -> seekToInternal(msg.obj as Int)
                MSG_RESET_CLEAR_SURFACE -> resetClearSurfaceInternal()
                MSG_SET_LOOP -> setLoopInternal(msg.obj as Boolean)
                else -> {}
            }
        }.onFailure {
            AdLogUtil.e(getTAG(), "handleMessage error", it)
            runOnEventThread {
                playListener?.onError(-1, -1, "handleMessage error: $it")
            }
        }
        return true
    }

    private fun onMsgInitPlay() {
        AdLogUtil.d(getTAG(), "onMsgInitPlay")
        if (playerState !== MediaPlayer.State.IDLE) {
            return
        }
        // If the requested kernel fails, a SYSTEM kernel replaces it; a failure of that second
        // init is not caught here and reaches handleMessage, which reports it.
        kotlin.runCatching {
            kernelPlayer.initMediaPlayer()
        }.onFailure {
            AdLogUtil.e(getTAG(), "create player error:", it)
            kernelPlayer = kernelFactory.create(MediaPlayer.Kernel.SYSTEM, context)
            kernelPlayer.initMediaPlayer()
        }
        // Every player starts muted until setVolume is called.
        setVolumeInternal(0f)
        kernelPlayer.setPlayListener(object : MediaPlayer.OnPlayListener {
            override fun onPrepared() {
                AdLogUtil.d(getTAG(), "onPrepared playerState: ${playerState.name}")
                // Callbacks in other states are ignored, such as a prepare finishing after stop
                // was followed by reset or release.
                if (playerState === MediaPlayer.State.IDLE || playerState === MediaPlayer.State.STOPPED) {
                    playerState = MediaPlayer.State.PREPARED
                    // Reapplies the stored seek on every prepare until reset, for example after a
                    // stop and a fresh start.
                    seekToInternal(seekToTime)
                    runOnEventThread {
                        playListener?.onPrepared()
                    }
                    // Starts here only when start() arrived before preparation finished.
                    if (playWhenReady) {
                        startPlayInternal()
                    }
                }
            }

            override fun onError(what: Int, extra: Int, desc: String) {
                AdLogUtil.e(
                    getTAG(),
                    appendLog("onError what: $what, extra:$extra, desc:$desc")
                )
                runOnEventThread {
                    playListener?.onError(what, extra, desc)
                }
            }

            override fun onCompletion() {
                // Logs duration and position, which are still readable because the state is
                // STARTED until it is set to PAUSED just below.
                AdLogUtil.d(getTAG(), "onCompletion ${getDuration()} ${getCurrentPosition()}")
                // 播放结束后按暂停状态处理，可再次 start
                playerState = MediaPlayer.State.PAUSED
                runOnEventThread {
                    playListener?.onCompletion()
                }
            }

            override fun onFirstFrame() {
                AdLogUtil.d(getTAG(), "onFirstFrame")
                runOnEventThread {
                    playListener?.onFirstFrame()
                }
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                AdLogUtil.d(getTAG(), "onVideoSizeChanged width:$width, height: $height")
                runOnEventThread {
                    playListener?.onVideoSizeChanged(width, height)
                }
            }
        })
    }

    private fun runOnEventThread(block: () -> Unit) {
        // Runs inline when already on eventLooper so callbacks keep their order; otherwise it
        // posts to eventHandler.
        if (Looper.myLooper() == eventLooper) {
            block.invoke()
        } else {
            eventHandler.post {
                block()
            }
        }
    }

    private fun appendLog(log: String): String {
        // Adds playerState and playWhenReady to the log line to help trace state-machine
        // decisions.
        return "$log --- curentState: ${playerState.name}, playWhenReady: $playWhenReady"

    }

    /**
     * The codes only need to be distinct; handleMessage is the sole place that reads them.
     */
    companion object {
        /** 初始化 初始化播放器  */
        private const val MSG_INIT_MEDIA_PLAYER = 1

        /** 设置播放的url  */
        private const val MSG_SET_DATA_SOURCE = 2

        /** 开始准备播放  */
        private const val MSG_PREPARE = 3
        private const val MSG_START = 4
        private const val MSG_PAUSE = 5
        private const val MSG_STOP = 7
        private const val MSG_RELEASE = 8
        private const val MSG_SURFACE_PREPARED = 9

        /** 重置播放器  */
        private const val MSG_RESET = 10

        /** 跳到指定时间  */
        private const val MSG_SEEK = 11

        /** 设置音量  */
        private const val MSG_SET_VOLUME = 12

        /** 切换surface 并停止播放  */
        private const val MSG_RESET_CLEAR_SURFACE = 13
        private const val MSG_SET_LOOP = 14
    }
}
