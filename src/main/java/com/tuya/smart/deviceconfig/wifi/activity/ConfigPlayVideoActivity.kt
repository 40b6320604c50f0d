/*
 * Plays a video full screen from the URL passed in the launching intent, with a seek bar, a close
 * button and a play/pause toggle. The companion builds the intent and starts it with a
 * shared-element transition from the caller's view. initView starts playback, onPause pauses it,
 * and onResume calls play and then updatePlayState, which keeps the toggle icon in step with the
 * player.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.View
import kotlinx.android.synthetic.main.config_activity_play_video.*
import unnamed.BaseActivity
import unnamed.IntentFactory
import unnamed.R
import unnamed.colorOf

class ConfigPlayVideoActivity: BaseActivity() {

    companion object : IntentFactory() {
        override fun createIntent(context: Context): Intent {
            return Intent(context, ConfigPlayVideoActivity::class.java)
        }

        /**
         * A null activity makes this a no-op.
         */
        fun start(activity: Activity?, url: String, view: View) {
            activity?.let {
                // The transition name "share" must match the transitionName of the receiving view
                // in this activity's layout, or no shared-element animation runs.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(it, Pair.create(view, "share"))
                it.startActivity(createIntent(it).putExtra("video_url", url), options.toBundle())
            }

        }
    }

    override fun getLayoutId() = R.layout.config_activity_play_video

    override fun initView() {
        super.initView()
        // Window.statusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = colorOf(R.color.config_303030, this)
        }
        // The seek bar is attached before the source is set, so it is bound when playback begins.
        videoPlayView.setUpSeekbar(mSeekBar)
        videoPlayView.setSource(intent.getStringExtra("video_url"))
        videoPlayView.play()
    }

    override fun initListener() {
        ivClose.setOnClickListener { finish() }
        ivPlayOrStop.setOnClickListener { updatePlayState() }
        // At the end of the video the player is paused, so isPlaying is false and the next tap on
        // the toggle takes the play branch.
        videoPlayView.setOnCompletionListener {
            ivPlayOrStop.setImageResource(R.drawable.config_video_pause)
            videoPlayView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        videoPlayView.play()
        updatePlayState()
    }

    override fun onPause() {
        super.onPause()
        videoPlayView.pause()
    }

    /**
     * Flips the player: if it is playing it pauses and shows the pause drawable, otherwise it
     * plays and shows the play drawable.
     */
    private fun updatePlayState() {
        if (videoPlayView.isPlaying) {
            ivPlayOrStop.setImageResource(R.drawable.config_video_pause)
            videoPlayView.pause()
        } else {
            ivPlayOrStop.setImageResource(R.drawable.config_video_play)
            videoPlayView.play()
        }
    }

    /**
     * The empty override keeps the back key from closing the screen, so ivClose is the way out.
     */
    override fun onBackPressed() {
        //do nothing
    }
}
