/*
 * Drives the online-match home screen: it requests a main config for the stored gender and user
 * id, then shows the online count, a tip image and up to three avatars from the result. The
 * animated button checks AccountManager state before either showing a toast, opening a
 * GameLoadingDialog or routing to a fixed game route. Two EventBus subscribers re-request the
 * config on a gender change and open the game dialog on a status event. Registration in onCreate
 * and unregistration in onDestroy bracket these subscribers. showGameDialog remembers the last
 * route in gameLink and decides from it whether to replace the current dialog.
 */
package app.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.AccountManager as UserManager
import app.contract.ConfigContract
import app.net.service.MatchService
import app.presenter.ConfigPresenterImpl
import app.storage.UserPreferences as SpUser
import app.tracking.TrackerApi
import com.jakewharton.rxbinding2.view.RxView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.event.EmptyEventMarker
import com.mt.event.GenderChangeEvent
import com.mt.network.model.MainConfigModel
import com.tg.core.base.BaseFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.annotation.PageId
import game.GameLoadingDialog
import java.util.concurrent.TimeUnit
import observer.SimpleObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R as AppResources

/**
 * This name matches the page id passed to every trackEvent call in this class.
 */
@PageId(name = "PageId-FB893FD7")
class MatchOnlineFragment : BaseFragment(), ConfigContract.ConfigView {

    companion object {
        fun newInstance(): MatchOnlineFragment {
            AppMethodBeat.i(4534)
            val fragment = MatchOnlineFragment()
            AppMethodBeat.o(4534)
            return fragment
        }
    }

    /**
     * Created in initPresenter and stopped in onDestroy.
     */
    private var presenter: ConfigContract.ConfigPresenter? = null
    /**
     * Stays null until onMainConfigLoaded; openGameOrLink uses that null to choose the fixed route
     * over a dialog.
     */
    private var mainConfig: MainConfigModel? = null
    private var gameDialog: GameLoadingDialog? = null
    /**
     * Last route passed to showGameDialog, compared against each new route.
     */
    private var gameLink: String? = null

    /**
     * Ball taps are not throttled and only log an event.
     */
    class GameEntryClickObserver : SimpleObserver<Any>() {
        override fun onNext(t: Any) {
            AppMethodBeat.i(4536)
            super.onNext(t)
            TrackerApi.trackEvent("ElementId-4GGCF724", "PageId-FB893FD7")
            AppMethodBeat.o(4536)
        }
    }

    override fun getLayoutId(): Int {
        return AppResources.layout.fragment_match_online
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4539)
        // Paired with unregister in onDestroy; both @Subscribe methods below depend on it.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(4539)
    }

    override fun initPresenter() {
        AppMethodBeat.i(4540)
        super.initPresenter()
        // attach(this) registers this fragment as the ConfigView for the presenter built on a new
        // MatchService.
        presenter = ConfigPresenterImpl(MatchService())
        presenter?.attach(this)
        AppMethodBeat.o(4540)
    }

    override fun initView() {
        AppMethodBeat.i(4541)
        super.initView()

        val lottieBall = requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_ball)
        RxView.clicks(lottieBall).subscribe(GameEntryClickObserver())

        val lottieButton = requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_button)
        // Checks run in order: not pending shows a toast only; pending with a "game" status opens
        // that link; anything else ends in openGameOrLink.
        RxView.clicks(lottieButton)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(object : SimpleObserver<Any>() {
                override fun onNext(t: Any) {
                    AppMethodBeat.i(4538)
                    super.onNext(t)
                    TrackerApi.trackEvent("ElementId-H57452B2", "PageId-FB893FD7")

                    if (!UserManager.getInstance().isGenderPending) {
                        showToast("同步数据中...")
                    } else if (UserManager.getInstance().gameStatus != null) {
                        val gameStatus = UserManager.getInstance().gameStatus?.userGameStatus
                        if (gameStatus != null) {
                            when (gameStatus) {
                                "game" -> {
                                    // The status link is used as given, empty when null, without
                                    // the gendler parameter that openGameOrLink appends.
                                    showGameDialog(UserManager.getInstance().gameStatus.gameLink.orEmpty())
                                }
                                "room" -> {
                                    val tips = UserManager.getInstance().gameStatus?.tips
                                    if (!tips.isNullOrEmpty()) {
                                        showToast(tips)
                                        // Clearing tips makes the room toast show once. A second
                                        // tap goes straight to openGameOrLink.
                                        UserManager.getInstance().gameStatus?.tips = ""
                                    }
                                    openGameOrLink()
                                }
                                else -> {
                                    openGameOrLink()
                                }
                            }
                        } else {
                            openGameOrLink()
                        }
                    } else {
                        openGameOrLink()
                    }

                    AppMethodBeat.o(4538)
                }
            })

        // The same request is repeated by onGenderChangeEvent after a gender change.
        presenter?.requestMainConfig(SpUser.getInstance().chosenGender, UserManager.getInstance().uid)

        // Each safe call yields null when the fragment has no activity; the streams go to
        // setAnimation with a null cache key.
        val ballInput = activity?.assets?.open("shouye_ball.json")
        val bgInput = activity?.assets?.open("shouye_bg.json")
        val buttonInput = activity?.assets?.open("shouye_button.json")

        requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_bg)
            .setAnimation(bgInput, null)
        requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_button)
            .setAnimation(buttonInput, null)
        requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_ball)
            .setAnimation(ballInput, null)

        // All three animations start only after their sources are set above.
        requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_ball).playAnimation()
        requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_bg).playAnimation()
        requireView().findViewById<LottieAnimationView>(AppResources.id.fragment_match_online_button).playAnimation()

        AppMethodBeat.o(4541)
    }

    override fun onMainConfigLoaded(mainConfigModel: MainConfigModel) {
        AppMethodBeat.i(4542)
        this.mainConfig = mainConfigModel

        val onlineLayout = requireView().findViewById<ConstraintLayout>(AppResources.id.fragment_match_online_layout)
        onlineLayout.visibility = View.VISIBLE

        // Nothing in this method clears these views, so a later config with an empty list or
        // isPlayGame of 1 leaves earlier avatars and the tip image shown.
        requireView().findViewById<TextView>(AppResources.id.fragment_match_online_num).text = mainConfigModel.onlineNum.toString()

        // The tip image is shown for any isPlayGame value other than 1.
        if (mainConfigModel.isPlayGame != 1) {
            requireView().findViewById<ImageView>(AppResources.id.fragment_match_top_tips).visibility = View.VISIBLE
        }

        if (mainConfigModel.userInfoList == null || mainConfigModel.userInfoList.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(AppResources.id.fragment_match_online_icon).visibility = View.GONE
        } else {
            val iconLayout = requireView().findViewById<ConstraintLayout>(AppResources.id.fragment_match_online_icon)
            iconLayout.visibility = View.VISIBLE
            // Only indices 0 to 2 have slots. A list of five shows three avatars; a list of two
            // shows the first two and leaves the third slot as it was.
            for (index in 0 until mainConfigModel.userInfoList.size) {
                when (index) {
                    0 -> {
                        val firstIcon = requireView().findViewById<YppImageView>(AppResources.id.fragment_match_online_icon_first)
                        firstIcon.visibility = View.VISIBLE
                        firstIcon.loadUrl(mainConfigModel.userInfoList[0].avatar)
                    }
                    1 -> {
                        val secondIcon = requireView().findViewById<YppImageView>(AppResources.id.fragment_match_online_icon_second)
                        secondIcon.visibility = View.VISIBLE
                        secondIcon.loadUrl(mainConfigModel.userInfoList[1].avatar)
                    }
                    2 -> {
                        val thirdIcon = requireView().findViewById<YppImageView>(AppResources.id.fragment_match_online_icon_third)
                        thirdIcon.visibility = View.VISIBLE
                        thirdIcon.loadUrl(mainConfigModel.userInfoList[2].avatar)
                    }
                }
            }
        }

        AppMethodBeat.o(4542)
    }

    override fun onResume() {
        AppMethodBeat.i(4543)
        super.onResume()
        TrackerApi.trackEvent("ElementId-28892B8H", "PageId-FB893FD7")
        AppMethodBeat.o(4543)
    }

    override fun onDestroy() {
        AppMethodBeat.i(4544)
        super.onDestroy()
        presenter?.stop()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(4544)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenderChangeEvent(shareEvent: GenderChangeEvent) {
        AppMethodBeat.i(4545)
        presenter?.requestMainConfig(SpUser.getInstance().chosenGender, UserManager.getInstance().uid)
        AppMethodBeat.o(4545)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserGameStatusEvent(event: EmptyEventMarker) {
        AppMethodBeat.i(4546)
        if (UserManager.getInstance().isGenderPending && UserManager.getInstance().gameStatus != null) {
            if (UserManager.getInstance().gameStatus?.userGameStatus == "game") {
                showGameDialog(UserManager.getInstance().gameStatus.gameLink.orEmpty())
            }
        }
        AppMethodBeat.o(4546)
    }

    /**
     * With no config yet, this navigates to the fixed route carrying the stored gender as gendler.
     * With a config and a non-empty gameLink it shows the dialog with gendler appended, and with
     * an empty link it does nothing.
     */
    private fun openGameOrLink() {
        AppMethodBeat.i(4547)
        if (mainConfig == null) {
            ARouter.getInstance()
                .build("tangguo://game/open?gameKey=gamesweet&yppHideNavBar=1&gendler=${SpUser.getInstance().chosenGender}")
                .navigation()
        } else if (!mainConfig?.gameLink.isNullOrEmpty()) {
            showGameDialog("${mainConfig?.gameLink}&gendler=${SpUser.getInstance().chosenGender}")
        }
        AppMethodBeat.o(4547)
    }

    // Reuses the current dialog when the new route is contained in the previous one.
    private fun showGameDialog(route: String) {
        AppMethodBeat.i(4548)
        // The check is a substring test. If the last route was "x&gendler=1" and the new one is
        // "x", as from the status link, the old dialog is kept and shown again; any route not
        // contained in it cancels the old download and dismisses the old dialog first.
        if (gameLink == null || !gameLink!!.contains(route)) {
            if (gameDialog != null) {
                gameDialog?.cancelDownload()
                gameDialog?.dismissDialog()
            }
            gameDialog = GameLoadingDialog()
            gameDialog?.setRoute(route)
            gameDialog?.showDialog(childFragmentManager)
        } else {
            if (gameDialog == null) {
                // The last route can be set while no dialog exists, so one is created here before
                // reuse.
                gameDialog = GameLoadingDialog()
            }
            gameDialog?.setRoute(route)
            gameDialog?.showDialog(childFragmentManager)
        }
        // Recorded in both branches, so the next call compares against this route.
        gameLink = route
        AppMethodBeat.o(4548)
    }

    override fun useDefaultBehavior(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(4554)
        super.onDestroyView()
        AppMethodBeat.o(4554)
    }
}
