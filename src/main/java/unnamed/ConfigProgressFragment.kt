/*
 * Drives the device network-setup progress screen: it reads Wi-Fi credentials and a token from the
 * arguments and hands them to a presenter, which reports back through the View callbacks. Those
 * callbacks update the percentage text, advance the step indicator and swap the top image with a
 * slide-and-fade. Failures open failure activities, and success asks the host activity to show its
 * success page. Separately, a single-thread executor loops an animation of two tip TextViews on
 * the main thread, waiting on latches between phases, until onDestroy shuts the executor down.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.wifi.view.ProgressImage
import com.tuya.smart.deviceconfig.wifi.view.StepGroup
import com.tuya.smart.sdk.TuyaSdk
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ConfigProgressFragment : BaseMvpFragment<ConfigProgressPresenter>(), ConfigProgressContract.View {

    companion object {
        private val themeColor: Int = ColorUtils.getColor(
            R.color.config_F0F0F0,
            TuyaSdk.getApplication()
        )

        /**
         * Built once for all instances and handed to the StepGroup in initView.
         */
        private val stepGroups = arrayListOf(
            StepGroup.StepItem(R.drawable.config_progress_step2, R.string.config_progress_step1),
            StepGroup.StepItem(R.drawable.config_progress_step2, R.string.config_progress_step2),
            StepGroup.StepItem(R.drawable.config_progress_step3, R.string.config_progress_step3)
        )

        /**
         * A null bundle is allowed; initPresenter then sets a presenter without starting
         * configuration.
         */
        fun newInstance(bundle: Bundle?): ConfigProgressFragment {
            val fragment = ConfigProgressFragment()
            fragment.arguments = bundle
            return fragment
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_progress
    }

    override fun initPresenter() {
        // The presenter is set even when the argument checks below skip startConfig.
        val presenter: ConfigProgressPresenter = ConfigProgressPresenter(context!!, this)
        arguments?.let {
            val ssid = it.getString("wifi_ssid")
            val password = it.getString("wifi_pass")
            val token = it.getString("config_token")
            val uuid = it.getString("config_uuid")
            // This cast is not nullable, so config_mode must be present before the checks below
            // run.
            val mode = it.getSerializable("config_mode") as ConfigModeEnum

            // An empty password passes this check, but a null one does not; uuid may be null.
            if (ssid.isNullOrEmpty() || password == null || token.isNullOrEmpty()) {
                return@let
            }
            presenter.startConfig(ssid, password, token, uuid, mode)
        }
        setPresenter(presenter)
    }

    /**
     * One thread with an unbounded queue, so tasks are rejected only after shutdown.
     * DiscardOldestPolicy then drops them silently, which ends the tip loop's resubmission.
     */
    private val executor = ThreadPoolExecutor(
        1, 1, 0,
        TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(),
        Executors.defaultThreadFactory(), ThreadPoolExecutor.DiscardOldestPolicy()
    )

    override fun initView() {
        // The tip loop starts 3 s after the view is set up, and only if the view exists when this
        // is called.
        postDelayed({ runTipLoop() }, 3000L)
        requireView().findViewById<ProgressImage>(R.id.mainImage)
            .setImageAndStart(R.drawable.config_progress_image_top1)
        requireView().findViewById<StepGroup>(R.id.stepGroup).setStepData(stepGroups)
    }

    /**
     * The value is shown as given, so 42 becomes "42%".
     */
    override fun updateProgress(progress: Long) {
        val text = view?.findViewById<TextView>(R.id.tvProgress)
        text?.text = "$progress%"
    }

    override fun onApFailure(apUrl: String, ezUrl: String) {
        // howTo is 1 for AP failures and 0 for EZ failures, and is passed on to
        // ConfigFailureActivity.
        showFailure(1, apUrl, ezUrl)
    }

    override fun onEzFailure(apUrl: String, ezUrl: String) {
        showFailure(0, apUrl, ezUrl)
    }

    /**
     * The step index goes 1 here, 3 in onStep3 and 5 on success.
     */
    override fun onStep2() {
        updateStep(1)
        switchImage(R.drawable.config_progress_image_top2)
    }

    override fun onStep3() {
        // The 1000 ms delay is shorter than success's 1500 ms, so if both arrive together, step 3
        // is shown before the success step.
        postDelayed({
            updateStep(3)
            switchImage(R.drawable.config_progress_image_top3)
        }, 1000L)
    }

    override fun onConfigSuccess() {
        // The success page opens only if the host is a DeviceConfigAndResultActivity.
        postDelayed({
            updateStep(5)
            switchImage(R.drawable.config_progress_image_top3)
            (activity as? DeviceConfigAndResultActivity)?.showSuccessPage()
        }, 1500L)
    }

    override fun onOtherError(error: BleWifiErrorCode) {
        BleWifiOrAPConfigFailureActivity.start(context, BleWifiOrAPConfigFailureActivity.FailureType.OTHER, error)
    }

    override fun onRouterNotFound(error: BleWifiErrorCode) {
        BleWifiOrAPConfigFailureActivity.start(context, BleWifiOrAPConfigFailureActivity.FailureType.NOT_FOUND_ROUTER, error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdownNow interrupts the tip thread blocked in await or sleep; the interrupt is caught
        // and the loop is not resubmitted.
        presenter?.onDestroy()
        executor.shutdownNow()
    }

    /**
     * 失败
     */
    private fun showFailure(howTo: Int, apUrl: String, ezUrl: String) {
        // Failure is recorded before the failure screen opens.
        Tracker.SPECIAL_PROJECT_TWO.update("config_result" to "failure")
        ConfigFailureActivity.start(activity, howTo, ezUrl, apUrl)
    }

    private fun switchImage(resId: Int) {
        view?.findViewById<ProgressImage>(R.id.mainImage)?.let {
            val animator = it.animate()
            // Cancelling first makes a quick second call restart from the view's current state.
            // The first phase lifts the image by half its height, for example 200 px to -100,
            // while fading out over 250 ms.
            animator.cancel()
            animator.translationY(-it.height.toFloat() / 2)
                .alpha(0F)
                .setDuration(250)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // The new image starts 25 px below its resting place and then slides up to
                        // 0.
                        it.translationY = 25F
                        // ViewPropertyAnimator keeps its listener for later animations. Without
                        // clearing it, the fade-in's end would run this callback again.
                        it.animate().setListener(null)
                        val animator2 = it.animate()
                        it.setImageAndStart(resId)
                        animator2.setDuration(250)
                            .translationY(0F)
                            .alpha(1F)
                            .start()
                    }
                })
                .start()
        }
    }

    private fun updateStep(step: Int) {
        view?.findViewById<StepGroup>(R.id.stepGroup)?.setCurrentStep(step)
    }

    // 循环切换两条提示文字
    private fun runTipLoop() {
        executor.execute(object : Runnable {
            override fun run() {

                // Any exception, including the interruption from shutdownNow, is swallowed and
                // skips the resubmit.
                try {
                    // 移出+渐变
                    val latch = CountDownLatch(2)
                    UiUtils.runOnMain {
                        view?.findViewById<TextView>(R.id.tvTip1)?.animate()?.let {
                            it.setDuration(250)
                                .translationYBy(-view!!.findViewById<TextView>(R.id.tvTip1).height.toFloat())
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        latch.countDown()
                                    }
                                })
                                .alpha(0F)
                                .start()
                        }
                        view?.findViewById<TextView>(R.id.tvTip2)?.animate()?.let {
                            it.setDuration(250)
                                .translationYBy(-view!!.findViewById<TextView>(R.id.tvTip2).height.toFloat())
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        latch.countDown()
                                    }
                                })
                                .alpha(1F)
                                .start()
                        }
                    }
                    // This blocks the executor thread, not the main thread.
                    latch.await()

                    // 位置重设
                    val latch1 = CountDownLatch(2)
                    UiUtils.runOnMain {
                        view?.findViewById<TextView>(R.id.tvTip1)?.let {
                            // tip1 is placed one height below its rest, at 40, so phase two brings
                            // it back to 0.
                            it.translationY = view?.findViewById<TextView>(R.id.tvTip1)?.height?.toFloat() ?: 0f
                        }
                    }
                    // The tip is shown for 2750 ms, so one full cycle is about 250+2750+250+2750 =
                    // 6000 ms.
                    Thread.sleep(2750)

                    // 切换 + 渐变
                    UiUtils.runOnMain {
                        // tip1 moves 40→0 and fades in, while tip2 moves -40→-80 and fades out.
                        view?.findViewById<TextView>(R.id.tvTip1)?.animate()?.let {
                            it.setDuration(250)
                                .translationYBy(-view!!.findViewById<TextView>(R.id.tvTip1).height.toFloat())
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        latch1.countDown()
                                    }
                                })
                                .alpha(1F)
                                .start()
                        }
                        view?.findViewById<TextView>(R.id.tvTip2)?.animate()?.let {
                            it.setDuration(250)
                                .translationYBy(-view!!.findViewById<TextView>(R.id.tvTip2).height.toFloat())
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        latch1.countDown()
                                    }
                                })
                                .alpha(0F)
                                .start()
                        }
                    }
                    latch1.await()

                    // 位置重设
                    UiUtils.runOnMain {
                        view?.findViewById<TextView>(R.id.tvTip2)?.let {
                            // tip2 returns invisibly to 0, ready for the next cycle.
                            it.translationY = 0F
                        }
                    }
                    Thread.sleep(2750)

                    // 线程池未关闭时重新提交，循环执行
                    if (!executor.isShutdown) {
                        // The runnable submits itself again instead of looping in place, leaving
                        // the single thread free between cycles.
                        executor.execute(this)
                    }

                } catch (e1: Exception) {
                }
            }
        })
    }

    private fun postDelayed(function: () -> Unit, delay: Long) {
        // The action runs on the main thread through the view's queue and is dropped if there is
        // no view.
        view?.postDelayed(FunctionRunnable(function), delay)
    }

}
