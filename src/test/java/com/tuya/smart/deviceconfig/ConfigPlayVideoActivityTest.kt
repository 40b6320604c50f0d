/*
 * Robolectric tests of the video help screen, built with a video URL extra. They drive its
 * play/stop icon, seek bar and close button, and check the icon resource, playing state, seek
 * position and finishing. The VideoView is taken as the first child of videoPlayView.
 */
package com.tuya.smart.deviceconfig

import android.widget.VideoView
import com.tuya.smart.deviceconfig.wifi.activity.ConfigPlayVideoActivity
import kotlinx.android.synthetic.main.config_activity_play_video.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConfigPlayVideoActivityTest {

    /**
     * Built at field init, and JUnit makes a new test instance per test, so each test gets a
     * fresh, fully set-up activity.
     */
    private val activity = Robolectric.buildActivity(ConfigPlayVideoActivity::class.java,
        ConfigPlayVideoActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("video_url", "http://v/a.mp4")).setup().get()
    private val videoView = activity.videoPlayView.getChildAt(0) as VideoView

    /**
     * Reads back the resource id the icon drawable was created from, which is how play and pause
     * are told apart.
     */
    private fun icon() = shadowOf(activity.ivPlayOrStop.drawable).createdFromResId

    @Test
    fun playPauseTogglesAndCompletionShowsPause() {
        assertEquals("http://v/a.mp4", shadowOf(videoView).videoURIString)
        assertEquals(R.drawable.config_video_pause, icon())
        assertFalse(activity.videoPlayView.isPlaying)

        activity.ivPlayOrStop.performClick()
        assertEquals(R.drawable.config_video_play, icon())
        assertTrue(activity.videoPlayView.isPlaying)

        // Calling the completion listener directly acts as the end of playback, which must reset
        // both icon and playing state.
        shadowOf(videoView).onCompletionListener.onCompletion(null)
        assertEquals(R.drawable.config_video_pause, icon())
        assertFalse(activity.videoPlayView.isPlaying)
    }

    @Test
    fun seekBarFollowsAndSeeks() {
        shadowOf(videoView).setDuration(10000)
        activity.ivPlayOrStop.performClick()
        videoView.seekTo(3000)
        // Advancing the main looper 500 ms lets posted progress work run before the seek bar is
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(10000, activity.mSeekBar.max)
        assertEquals(3000, activity.mSeekBar.progress)

        // Only a change flagged as coming from the user, true here, is expected to seek the video.
        shadowOf(activity.mSeekBar).onSeekBarChangeListener.onProgressChanged(activity.mSeekBar, 6000, true)
        assertEquals(6000, videoView.currentPosition)
    }

    @Test
    fun backStaysAndCloseFinishes() {
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.ivClose.performClick()
        assertTrue(activity.isFinishing)
    }
}
