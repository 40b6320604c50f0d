/*
 * Wraps a VideoView that fills the frame. play() posts a task that copies the duration and
 * position to the seek bar every 500 ms. The task stops itself once the video is not playing and
 * is removed on detach. Dragging the bar seeks the video.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.VideoView

/** A video from a url on a VideoView, with a seek bar that follows it while playing and seeks when dragged. */
class VideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    private var seekBar: SeekBar? = null

    private val followPosition = object : Runnable {
        override fun run() {
            // Set on every tick because the duration may not be known yet when play() is first
            // called.
            seekBar?.max = videoView.duration
            seekBar?.progress = videoView.currentPosition
            // Checked after the update, so the final position still shows. A pause or completion
            // ends the loop until the next play().
            if (videoView.isPlaying) postDelayed(this, 500L)
        }
    }

    val isPlaying get() = videoView.isPlaying

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setUpSeekbar(seekBar: SeekBar) {
        this.seekBar = seekBar
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek the video. The updates from followPosition arrive
                // with fromUser false, so they do not feed back into the video.
                if (fromUser) videoView.seekTo(progress)
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    fun setSource(url: String?) = videoView.setVideoURI(url?.let { Uri.parse(it) })

    fun play() {
        videoView.start()
        // Removed first so that repeated play() calls keep a single loop running, not several.
        removeCallbacks(followPosition)
        post(followPosition)
    }

    fun pause() = videoView.pause()

    fun setOnCompletionListener(listener: () -> Unit) = videoView.setOnCompletionListener { listener() }

    override fun onDetachedFromWindow() {
        removeCallbacks(followPosition)
        super.onDetachedFromWindow()
    }
}
