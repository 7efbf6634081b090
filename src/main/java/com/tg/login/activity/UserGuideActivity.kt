/*
 * Runs a staged onboarding screen in which the user picks three to ten hobbies, saves them and
 * then moves on to the main screen. It starts with an intro Lottie and text, then reveals the
 * hobby list once the bottle top is tapped and slid away. Tapped hobbies fly into a small bottle,
 * and tapping that bottle opens a picker for taking them back out. The choose button sends the
 * chosen ids to the presenter, and a successful save grows the bottle back with stars. candyCount
 * and selectedModels change together, and hobbyList must have arrived from the presenter before
 * the list can be shown.
 */
package com.tg.login.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.hobby.ui.HobbyItemAdapter
import animlistener.SimpleAnimationListener
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.core.base.TgBaseActivity
import com.tg.login.network.model.UserHobbyModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import contract.HobbyContract
import ui.common.SpacingItemDecoration
import app.hobby.dialog.HobbyPickerDialog
import observer.BaseObserver
import login.HobbyPresenterImpl
import data.repository.UserGuideRepository
import res.R
import com.jakewharton.rxbinding2.view.RxView as RxViewUtils
import app.tracking.TrackerApi
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-674C4A4F")
class UserGuideActivity : TgBaseActivity(),
        HobbyContract.HobbyView {

    /**
     * Number of hobbies now in the bottle. It always moves together with selectedModels: the item
     * click adds one to both and the picker removal takes one from both. The click handler never
     * lets it pass 10.
     */
    var candyCount = 0 // 当前糖果数量
    /**
     * Set once the intro Lottie has switched to its endless loop. Any later end callback from the
     * top view then does nothing, so the loop and the bottle-top click subscription are only set
     * up once.
     */
    private var loopStarted = false // 标记循环动画是否已启动
    /**
     * Becomes true after the first call to showRemoveDialog. This keeps the hand hint and the
     * small-bottle click subscription from being created again when the count drops back to 1.
     */
    private var hintShown = false // 标记提示框是否已显示过
    /**
     * Created and attached in onPageStarted and stopped in onDestroy. It stays null before
     * onPageStarted, so the safe calls on it do nothing then.
     */
    private var presenter: HobbyContract.HobbyPresenter? = null

    /**
     * Loads guide_show, the shared fade-in animation started on several views. Nothing sets a
     * listener on this instance, so sharing it across views does not mix up callbacks.
     */
    private val firstAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.guide_show)
    }
    /**
     * Played on the bottle top in showBottleStage. Its listener is set there and ends the final
     * stage.
     */
    private val secondAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.guide_bottle_show)
    }
    private val adapter: HobbyItemAdapter by lazy {
        HobbyItemAdapter()
    }
    /**
     * Scratch buffer that getPosTan writes the x and y of the current path point into on every
     * frame. Each frame reads it right after writing on the main thread, so concurrent flights can
     * share it.
     */
    private val pathPosition = FloatArray(2) // 用于存储路径上的当前位置

    // 存储当前选择的爱好列表
    private var selectedModels = ArrayList<UserHobbyModel?>()
    //兴趣数据
    private var hobbyList: List<UserHobbyModel>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_guide
    }

    /**
     * Each AppMethodBeat.i call is paired with an o call that carries the same number at the end
     * of the same block.
     */
    override fun onPageStarted() {
        AppMethodBeat.i(7458)
        // The presenter reports back through onHobbiesLoaded and onHobbiesSaved. Attaching before
        // requestHobbies means those callbacks have a view to reach.
        presenter = HobbyPresenterImpl(UserGuideRepository()).apply {
            attach(this@UserGuideActivity)
        }
        super.onPageStarted()

        // 下方兴趣列表
        presenter?.requestHobbies()
        // Three horizontal rows that scroll sideways. The list stays empty until the bottle-shrink
        // animation calls setNewData.
        findViewById<RecyclerView>(R.id.activity_guide_hobby_list).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.activity_guide_hobby_list).addItemDecoration(SpacingItemDecoration(this, 35))
        findViewById<RecyclerView>(R.id.activity_guide_hobby_list).adapter = adapter

        // 首先播放第一个动画
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).setAnimation("bg_shuijing_show.json")
        // A repeatCount of 1 plays the show clip twice before onAnimationEnd fires and the loop
        // clip takes over.
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).repeatCount = 1
        // Listeners must be registered before playAnimation, so the top view's end listener is in
        // place when the show clip finishes.
        setupListeners()

        findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).playAnimation()
        findViewById<TextView>(R.id.activity_guide_first_animal).startAnimation(firstAnimation)
        AppMethodBeat.o(7458)
    }


    /**** 回调数据 start ****/
    override fun onHobbiesLoaded(hobbies: List<UserHobbyModel>?) {
        // A null result leaves hobbyList as it was. If nothing ever arrived, the slide-out end
        // callback shows the error toast instead of moving on.
        hobbies?.let {
            hobbyList = it
        }
    }

    override fun onHobbiesSaved(success: Boolean) {
        AppMethodBeat.i(7462)
        // A failed save changes nothing on screen, so the user stays on the hobby list and can tap
        // the choose button again.
        if (success) {
            showBottleStage()
        }
        AppMethodBeat.o(7462)
    }

    /**** 回调数据 end ****/

    override fun onDestroy() {
        AppMethodBeat.i(7464)
        super.onDestroy()
        // Stops the presenter first so no callback reaches views that are being torn down, then
        // cancels every Lottie that may still be looping.
        presenter?.stop()
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand_small).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_bg).cancelAnimation()
        AppMethodBeat.o(7464)
    }

    /**
     * 显示瓶子+星星场景
     */
    private fun showBottleStage() {
        // Final stage. Hides the picking UI, brings the big bottle back from its shrunk, lowered
        // pose to full size, and only then plays the stars, the bottle top and the closing text.
        AppMethodBeat.i(7466)
        findViewById<LuxButton>(R.id.activity_guide_choose_button).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.activity_guide_hobby_layout).visibility = View.GONE
        findViewById<TextView>(R.id.activity_guide_dialog_tips).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand_small).visibility = View.GONE

        // 显示瓶子 + 星星
        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout).visibility = View.VISIBLE

        // The small bottle and its background are hidden, and the big count image is shown
        // instead. Its drawable was already set by setHintAndButton to match candyCount.
        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_small_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.activity_guide_bottle_bg).visibility = View.GONE
        findViewById<ImageView>(R.id.activity_guide_candy_num_big).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout).visibility = View.VISIBLE

        // 创建组合动画：缩放(0.5->1.0) + 移动(底部偏移->0)
        val scaleX = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout), "scaleX", 0.5f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout), "scaleY", 0.5f, 1.0f)
        val translationY = ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout),
                "translationY",
                bottleOffset,  // 添加底部偏移量，让组件下移一些
                0f
        )

        // 将动画组合在一起执行
        val animatorSet = AnimatorSet()
        // These are the reverse of the shrink in showAnimation's listener: scale 0.5 to 1.0 and
        // bottleOffset to 0, over the same 1500 ms. Because bottleOffset is cached, the bottle
        // returns exactly to where it started.
        animatorSet.duration = 1500
        animatorSet.play(scaleX).with(scaleY).with(translationY)

        // The stars and the bottle top only start once the bottle has reached full size.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(7261)
                super.onAnimationEnd(animation)
                // 星星动画
                findViewById<LottieAnimationView>(R.id.activity_guide_animation_bg).setAnimation("star_all.json")
                findViewById<LottieAnimationView>(R.id.activity_guide_animation_bg).repeatCount = ValueAnimator.INFINITE
                findViewById<LottieAnimationView>(R.id.activity_guide_animation_bg).playAnimation()

                findViewById<ImageView>(R.id.activity_guide_bottle_top).startAnimation(secondAnimation)
                findViewById<ImageView>(R.id.activity_guide_bottle_top).visibility = View.VISIBLE
                // This listener is set after startAnimation. It is still in place before the
                // animation's end callback runs.
                secondAnimation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onEnd() {
                        AppMethodBeat.i(7247)
                        findViewById<LuxButton>(R.id.activity_guide_choose_button).text = "开启糖果时光"
                        findViewById<LuxButton>(R.id.activity_guide_choose_button).startAnimation(firstAnimation)
                        findViewById<LuxButton>(R.id.activity_guide_choose_button).visibility = View.VISIBLE
                        // This replaces the button's earlier click listener from setupListeners.
                        // From here on, a tap navigates instead of saving again, and throttleFirst
                        // ignores further taps for one second after each accepted tap.
                        RxViewUtils.clicks(findViewById<LuxButton>(R.id.activity_guide_choose_button))
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .subscribe(object : BaseObserver<Any>() {
                                    override fun onNext(o: Any) {
                                        AppMethodBeat.i(7246)
                                        super.onNext(o)
                                        // 跳转到主页
                                        ARouter.getInstance().build("/main/enter").greenChannel()
                                                .withTransition(R.anim.guide_enter, 0).navigation(this@UserGuideActivity)
                                        // finish is called right after navigation is started, so
                                        // back does not return to this guide.
                                        finish()
                                        AppMethodBeat.o(7246)
                                    }
                                })
                        findViewById<TextView>(R.id.activity_guide_second_title).text = "你的专属心灵糖罐已经装好啦"
                        findViewById<TextView>(R.id.activity_guide_second_tips).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.activity_guide_second_animal).startAnimation(firstAnimation)
                        findViewById<LinearLayout>(R.id.activity_guide_second_animal).visibility = View.VISIBLE
                        AppMethodBeat.o(7247)
                    }
                })
                AppMethodBeat.o(7261)
            }
        })

        animatorSet.start()
        AppMethodBeat.o(7466)
    }

    /**
     * 爱好图标飞入瓶子动画
     */
    private fun animateHobbyToBottle(imageView: ImageView, position: Int) {
        // Builds a floating copy of the tapped hobby, flies it to the top of the small bottle
        // along a curve while it shrinks, and then removes it.
        AppMethodBeat.i(7469)
        // The root is passed only so the inflated view gets matching layout params. With false it
        // is not attached yet; addView below does that.
        val itemView: View = LayoutInflater.from(this).inflate(R.layout.item_hobby_fly, findViewById<ConstraintLayout>(R.id.activity_guide_root_layout), false)
        val iv = itemView.findViewById<YppImageView>(R.id.item_hobby_icon)
        val name = itemView.findViewById<TextView>(R.id.item_hobby_name)
        // The item is read before adapter.remove(position) runs further down. Reversing that order
        // would pick up the next hobby's icon and name.
        val data = adapter.getItem(position) as UserHobbyModel?
        data?.let { model ->
            if (!model.hobbyIcon.isNullOrEmpty()) {
                iv.loadUrl(model.hobbyIcon)
            } else {
                iv.setImageResource(R.drawable.ic_hobby_default)
            }
            name.text = model.hobbyName
        }

        // 创建一个新的布局参数
        val params = ConstraintLayout.LayoutParams(imageView.width, imageView.height)

        // 将飞行视图添加到容器中
        findViewById<ConstraintLayout>(R.id.activity_guide_root_layout).addView(itemView, params)

        // 获取控件的位置
        val itemViewCoordinates = IntArray(2)
        // Every coordinate is turned into root-relative space by subtracting the root's window
        // position. For example, root at (0,100) and a 120×120 image at (200,900) give a start of
        // (260,860), the image's centre.
        findViewById<ConstraintLayout>(R.id.activity_guide_root_layout).getLocationInWindow(itemViewCoordinates)
        val imageViewCoordinates = IntArray(2)
        imageView.getLocationInWindow(imageViewCoordinates)
        val bottleViewCoordinates = IntArray(2)
        findViewById<ImageView>(R.id.activity_guide_bottle_small).getLocationInWindow(bottleViewCoordinates)

        // 初始坐标
        val startX = (imageViewCoordinates[0] - itemViewCoordinates[0] + imageView.width / 2).toFloat()
        val startY = (imageViewCoordinates[1] - itemViewCoordinates[1] + imageView.height / 2).toFloat()

        // 终点坐标 (瓶子位置的顶部)
        val endX = (bottleViewCoordinates[0] - itemViewCoordinates[0] + imageView.height / 4).toFloat()
        // The end is the small bottle's top edge, shifted right by a quarter of the image height.
        // A bottle at window (500,300) with the same root and image gives (530,200).
        val endY = (bottleViewCoordinates[1] - itemViewCoordinates[1]).toFloat()

        // 创建路径
        val path = Path()
        path.moveTo(startX, startY)

        // 二次贝塞尔曲线路径
        val controlX = (startX + endX) / 2
        val controlY = startY

        // The control point sits halfway across at the start height, so the flight first runs
        // roughly level and then bends toward the bottle. With the numbers above, the control
        // point is (395,860).
        path.quadTo(controlX, controlY, endX, endY)

        // 创建路径动画
        val pathMeasure = PathMeasure(path, false)
        // The animation runs over the path's length instead of 0..1 so that each value can go
        // straight to getPosTan as a distance along the curve. The linear interpolator keeps the
        // speed even.
        val animator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            AppMethodBeat.i(7189)
            val value = animation.animatedValue as Float
            // Progress runs 0..1. With a path length of 600 and a value of 300, progress is 0.5.
            val progress = value / pathMeasure.length // 计算动画进度

            // 更新位置
            pathMeasure.getPosTan(value, pathPosition, null)
            // Translation is set directly from the path point, so the view's own position inside
            // the root does not move.
            itemView.translationX = pathPosition[0]
            itemView.translationY = pathPosition[1]

            // 同时设置缩放动画
            val scale = 1.2f - progress // 从1.2f缩小到0.2f
            // The scale is 1.2 at the start and 0.2 on arrival. At a progress of 0.5 it is 0.7.
            itemView.scaleX = scale
            itemView.scaleY = scale
            AppMethodBeat.o(7189)
        }
        animator.start()

        // The row leaves the list as soon as the flight starts. The floating copy already holds
        // its icon and name.
        adapter.remove(position)
        // 在动画结束后移除控件
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(7243)
                // The floating copy is removed once it arrives. Setting the tapped image's tag
                // back to true lets the click handler animate from that view again.
                findViewById<ConstraintLayout>(R.id.activity_guide_root_layout).removeView(itemView)
                imageView.tag = true
                AppMethodBeat.o(7243)
            }
        })

        AppMethodBeat.o(7469)
    }

    /**
     * 更新提示文字
     */
    private fun updateHintText() {
        AppMethodBeat.i(7470)
        // Maps the count to its candy image and button state. The button is only enabled from 3
        // upward, and the hint shows progress such as 2/3 below that.
        when (candyCount) {
            1 -> {
                // Reaching 1 is when the removal hint first appears. showRemoveDialog makes sure
                // it only appears once.
                setHintAndButton(R.drawable.ic_candy_num_1, "至少选择3个交友引力（1/3）", false)
                showRemoveDialog()
            }

            2 -> {
                setHintAndButton(R.drawable.ic_candy_num_2, "至少选择3个交友引力（2/3）", false)
            }

            3 -> {
                setHintAndButton(R.drawable.ic_candy_num_3, "选好啦~", true)
            }

            4 -> {
                setHintAndButton(R.drawable.ic_candy_num_4, "选好啦~", true)
            }

            5 -> {
                setHintAndButton(R.drawable.ic_candy_num_5, "选好啦~", true)
            }

            6 -> {
                setHintAndButton(R.drawable.ic_candy_num_6, "选好啦~", true)
            }

            7 -> {
                setHintAndButton(R.drawable.ic_candy_num_7, "选好啦~", true)
            }

            8 -> {
                setHintAndButton(R.drawable.ic_candy_num_8, "选好啦~", true)
            }

            9 -> {
                setHintAndButton(R.drawable.ic_candy_num_9, "选好啦~", true)
            }

            10 -> {
                setHintAndButton(R.drawable.ic_candy_num_10, "选好啦~", true)
            }

            else -> {
                // Covers 0 when the last hobby is taken back out. The small count image is hidden
                // and the button goes back to its disabled 0/3 state.
                findViewById<ImageView>(R.id.activity_guide_candy_num).visibility = View.GONE
                findViewById<LuxButton>(R.id.activity_guide_choose_button).isEnabled = false
                findViewById<LuxButton>(R.id.activity_guide_choose_button).text = "至少选择3个交友引力（0/3）"
            }
        }
        AppMethodBeat.o(7470)
    }

    /**
     * 显示移除提示对话框
     */
    private fun showRemoveDialog() {
        // Shows the hint telling the user the small bottle can be tapped, and wires up that tap to
        // open the removal picker.
        AppMethodBeat.i(7472)
        // 确保只在第一次达到1个糖果时显示一次提示
        if (!hintShown) {
            findViewById<TextView>(R.id.activity_guide_dialog_tips).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand_small).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand_small).setAnimation("guide_hand.json")
            findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand_small).repeatCount = ValueAnimator.INFINITE
            findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand_small).playAnimation()
            // The subscription is made only on the first call. Each tap then builds the picker
            // from whatever selectedModels holds at that moment.
            RxViewUtils.clicks(findViewById<ConstraintLayout>(R.id.activity_guide_bottle_small_layout))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(object : BaseObserver<Any>() {
                        override fun onNext(o: Any) {
                            AppMethodBeat.i(7320)
                            super.onNext(o)
                            // The dialog receives a fresh list of the non-null entries, so changes
                            // to selectedModels made while it is open do not change the list it
                            // shows.
                            val data = ArrayList<UserHobbyModel>()
                            data.addAll(selectedModels.filterNotNull())
                            val hobbyPickerDialog = HobbyPickerDialog(data)
                            hobbyPickerDialog.setSelectListener(object : HobbyPickerDialog.HobbySelectListener {
                                override fun onHobbySelected(hobby: UserHobbyModel) {
                                    AppMethodBeat.i(7318)
                                    hobby?.let { model ->
                                        if (selectedModels.contains(model)) {
                                            // The hobby goes back into the adapter and the count
                                            // drops by one. A hobby that is not in selectedModels
                                            // is ignored, so the count cannot go below the number
                                            // of entries.
                                            selectedModels.remove(model)
                                            adapter.addData(model)
                                            candyCount--
                                            updateHintText()
                                        }
                                    }
                                    AppMethodBeat.o(7318)
                                }
                            })
                            hobbyPickerDialog.show(supportFragmentManager)
                            AppMethodBeat.o(7320)
                        }
                    })
        }

        // This is set outside the if, so it stays true after the first call even though only the
        // first call does any work.
        hintShown = true
        AppMethodBeat.o(7472)
    }

    /**
     * 设置提示文字和按钮状态
     */
    private fun setHintAndButton(imageId: Int, buttonText: String, buttonEnabled: Boolean) {
        AppMethodBeat.i(7473)
        // The same drawable goes to both the small and the big count image, so the big one is
        // already right when showBottleStage reveals it.
        findViewById<ImageView>(R.id.activity_guide_candy_num).setImageResource(imageId)
        findViewById<ImageView>(R.id.activity_guide_candy_num_big).setImageResource(imageId)
        findViewById<LuxButton>(R.id.activity_guide_choose_button).isEnabled = buttonEnabled
        findViewById<LuxButton>(R.id.activity_guide_choose_button).text = buttonText
        // Makes the small count visible again after the else branch of updateHintText has hidden
        // it.
        findViewById<ImageView>(R.id.activity_guide_candy_num).visibility = View.VISIBLE
        AppMethodBeat.o(7473)
    }

    /**
     * 设置各种监听器
     */
    private fun setupListeners() {
        // Wires up the whole intro chain. The top Lottie's end starts the loop, the hand and the
        // text swap, and a bottle-top tap starts the slide-out. The slide-out end starts the hide
        // animation, and the hide animation's end starts the bottle shrink, which shows the list.
        AppMethodBeat.i(7474)
        // 用户选择爱好后的交互
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                AppMethodBeat.i(7323)
                TrackerApi.trackEvent("ElementId-32CE986G", "PageId-674C4A4F")
                // The cap of ten matches the highest candy image that updateHintText handles.
                if (candyCount >= 10) {
                    showToast("你的糖果已经满10个,装不下更多了")
                } else {
                    // The count and the selection change before the flight starts. The hint and
                    // button therefore update at once, not when the copy lands.
                    candyCount++

                    val data = adapter.getItem(position) as UserHobbyModel?
                    selectedModels.add(data)
                    updateHintText()
                    // The cast fails if the row's image view cannot be found, for example when it
                    // is not laid out.
                    val imageView = quickAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.activity_guide_hobby_list), position, R.id.item_hobby_image) as ImageView
                    // The tag is null before any flight from this view and false while one is
                    // running. Only null or true starts a new flight, so one view never drives two
                    // at once.
                    if (imageView.tag != null) {
                        if (imageView.tag as Boolean) {
                            imageView.tag = false
                            animateHobbyToBottle(imageView, position)
                        }
                    } else {
                        imageView.tag = false
                        animateHobbyToBottle(imageView, position)
                    }
                }
                AppMethodBeat.o(7323)
            }
        })

        RxViewUtils.clicks(findViewById<LuxButton>(R.id.activity_guide_choose_button))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(o: Any) {
                        AppMethodBeat.i(7324)
                        super.onNext(o)
                        TrackerApi.trackEvent("ElementId-74EG3C3F", "PageId-674C4A4F")
                        // Sends the ids in selection order. An id is null for an entry that was
                        // null or had no id.
                        val resultList = ArrayList<Int?>()
                        selectedModels.forEach {
                            resultList.add(it?.hobbyId)
                        }
                        // The presenter's answer comes back through onHobbiesSaved.
                        presenter?.saveHobbies(resultList)
                        AppMethodBeat.o(7324)
                    }
                })

        // 首先定义所有动画对象
        val context: Context = this
        // Both of these load guide_hide as separate instances. An Animation holds one listener,
        // and each of the two needs a different end action.
        val displayFirstAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_hide)
        val showAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_hide)

        val slideAnimationOut = AnimationUtils.loadAnimation(context, R.anim.guide_slide_out)
        // Runs after the bottle top has slid out. It only goes on to the list stage once hobbyList
        // has been loaded.
        slideAnimationOut.setAnimationListener(object : SimpleAnimationListener() {
            override fun onEnd() {
                AppMethodBeat.i(7331)
                TrackerApi.trackEvent("ElementId-EC74DAB2", "PageId-674C4A4F")
                findViewById<ImageView>(R.id.activity_guide_bottle_top).visibility = View.GONE
                findViewById<ImageView>(R.id.activity_guide_bottle_top).isClickable = false
                // If the data is missing, the bottle top stays hidden and unclickable, so this
                // stage cannot be retried on this screen.
                if (hobbyList != null) {
                    findViewById<LinearLayout>(R.id.activity_guide_second_animal).startAnimation(showAnimation)
                } else {
                    showToast("数据异常,请重新尝试")
                }
                AppMethodBeat.o(7331)
            }
        })
        // 在showAnimation定义之后添加监听器
        showAnimation.setAnimationListener(object : SimpleAnimationListener() {
            // Hides the intro text and the crystal loop, then shrinks the big bottle and moves it
            // down by bottleOffset before showing the list.
            override fun onEnd() {
                AppMethodBeat.i(7345)
                findViewById<LinearLayout>(R.id.activity_guide_second_animal).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).visibility = View.GONE

                // 创建组合动画：缩放(1.0->0.5) + 移动(底部偏移)
                val scaleX = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout), "scaleX", 1.0f, 0.5f)
                // This is the first read of bottleOffset, so it is measured now, while the bottle
                // is still at full size with no translation.
                val scaleY = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout), "scaleY", 1.0f, 0.5f)
                val translationY = ObjectAnimator.ofFloat(
                        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout),
                        "translationY",
                        0f,
                        bottleOffset
                )

                // 将动画组合在一起执行
                val animatorSet = AnimatorSet()
                animatorSet.duration = 1500
                animatorSet.play(scaleX).with(scaleY).with(translationY)

                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        AppMethodBeat.i(7343)
                        super.onAnimationEnd(animation)
                        // The list is filled only now, after the shrink, so it appears together
                        // with the hobby layout.
                        adapter.setNewData(hobbyList)
                        findViewById<LuxButton>(R.id.activity_guide_choose_button).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.activity_guide_hobby_layout).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout).visibility = View.GONE
                        // The big bottle is swapped for the small one. The small one is what
                        // animateHobbyToBottle aims at and what showRemoveDialog listens to.
                        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_small_layout).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.activity_guide_bottle_bg).startAnimation(firstAnimation)
                        findViewById<ImageView>(R.id.activity_guide_bottle_bg).visibility = View.VISIBLE
                        AppMethodBeat.o(7343)
                    }
                })

                animatorSet.start()
                AppMethodBeat.o(7345)
            }
        })

        // This listener fires when the two-pass show clip ends. The loopStarted check makes the
        // switch to the loop clip happen only once.
        findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                AppMethodBeat.i(7350)
                super.onAnimationEnd(animator)
                if (!loopStarted) {
                    //循环动画
                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).setAnimation("bg_shuijing_loop.json")
                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).repeatCount = ValueAnimator.INFINITE
                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_top).playAnimation()
                    // Set right after the endless loop starts, so any later end callback from this
                    // view skips the whole block.
                    loopStarted = true

                    // 在循环动画开始后启动下一个动画
                    // 文字动画
                    findViewById<TextView>(R.id.activity_guide_first_animal).startAnimation(displayFirstAnimation)

                    // 手势动画
                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand).setAnimation("guide_hand.json")
                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand).repeatCount = ValueAnimator.INFINITE
                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand).playAnimation()

                    // The bottle-top taps are throttled to one per five seconds, so a burst of
                    // taps does not restart the slide-out.
                    findViewById<ImageView>(R.id.activity_guide_hand_tips).visibility = View.VISIBLE
                    // 使用RxJava的throttleFirst操作符确保在5秒内只执行一次
                    RxViewUtils.clicks(findViewById<ImageView>(R.id.activity_guide_bottle_top))
                            .throttleFirst(5, TimeUnit.SECONDS)
                            .subscribe(object : BaseObserver<Any>() {
                                override fun onNext(o: Any) {
                                    AppMethodBeat.i(7347)
                                    super.onNext(o)
                                    // 停止手指指导动画并隐藏箭头
                                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand).visibility = View.GONE
                                    findViewById<ImageView>(R.id.activity_guide_hand_tips).visibility = View.GONE
                                    findViewById<LottieAnimationView>(R.id.activity_guide_animation_hand).cancelAnimation()

                                    // From here on, slideAnimationOut's listener carries the flow
                                    // on.
                                    findViewById<ImageView>(R.id.activity_guide_bottle_top).startAnimation(slideAnimationOut)
                                    AppMethodBeat.o(7347)
                                }
                            })
                }
                AppMethodBeat.o(7350)
            }
        })

        // Swaps the first intro text for the second once its hide animation ends.
        displayFirstAnimation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onEnd() {
                AppMethodBeat.i(7353)
                findViewById<TextView>(R.id.activity_guide_first_animal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.activity_guide_second_animal).startAnimation(firstAnimation)
                findViewById<LinearLayout>(R.id.activity_guide_second_animal).visibility = View.VISIBLE
                AppMethodBeat.o(7353)
            }
        })
        AppMethodBeat.o(7474)
    }

    // 瓶子缩放动画的纵向偏移量
    private val bottleOffset: Float by lazy {
        // Computed lazily on first use and then cached. The same value therefore drives both the
        // shrink and the later return to full size.
        AppMethodBeat.i(7245)
        // 获取屏幕上的坐标
        val groupLocation = IntArray(2)
        findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout).getLocationInWindow(groupLocation)
        val bottomBtnLocation = IntArray(2)
        findViewById<LuxButton>(R.id.activity_guide_choose_button).getLocationInWindow(bottomBtnLocation)
        // 计算按钮与瓶子之间的距离
        val viewHeight = bottomBtnLocation[1] - groupLocation[1]
        // heightOffset is the gap from the bottle's top to the button's top, minus half the bottle
        // height. With the bottle top at 400, the button top at 1600 and a bottle height of 600,
        // it is 1200 − 300 = 900.
        val heightOffset = viewHeight - findViewById<ConstraintLayout>(R.id.activity_guide_bottle_layout).height / 2

        val basicOffset = 88f // 基本偏移量
        // heightOffset is an Int, so the halving truncates before 88 is added. 900 gives 450 + 88
        // = 538f, and 901 would also give 538f.
        val offset = heightOffset / 2 + basicOffset
        AppMethodBeat.o(7245)
        offset
    }

    /**
     * Reports that this screen is shown full screen.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The focus state is forwarded after the base class has handled it.
        AppMethodBeat.at(this, hasFocus)
    }
}
