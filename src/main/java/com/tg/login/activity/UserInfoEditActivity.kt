/*
 * Collects a new user's avatar, nickname, gender and birth date and submits them through a
 * UserInfoContract presenter, which answers through onSerialReceived, onImageUploaded and
 * onUserInfoSaved. initViews builds the presenter and the album and camera helpers, then wires
 * every control in initListeners. Each control updates fields such as gender, avatarUrl or
 * birthdayUpload, and updateCommitButton re-checks them after each change. Avatar images arrive in
 * onActivityResult: album picks (request 100) are uploaded directly, while camera captures (101)
 * pass through CropActivity (102) first. A saved result updates the account, marks the user as
 * newly registered, opens the user guide route and closes the screen.
 */
package com.tg.login.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.hobby.dialog.ActionDialog
import app.storage.UserPreferences
import app.tracking.TrackerApi
import bitmap.util.DateUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tg.baselogin.user.model.BaseUserInfo
import com.tg.core.base.TgBaseActivity
import com.tg.login.network.model.UserInfoModel
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.luxalbum.helper.AlbumBuilder
import com.velvatra.android.luxalbum.helper.AlbumConfig
import com.velvatra.android.luxalbum.helper.AlbumPicker
import com.velvatra.android.luxalbum.helper.CaptureSettings
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.ui.crop.CropActivity
import com.velvatra.android.luxalbum.utils.CaptureController
import com.velvatra.android.luxalbum.utils.UriUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import contract.UserInfoContract
import data.repository.UserEditRepository
import app.input.LengthInputFilter as MaxLengthFilter
import login.UserInfoPresenterImpl
import pickerbuilder.DatePickerBuilder
import pickerlistener.OnDateChangeListener
import pickerlistener.OnDateSelectListener
import pickerview.DateWheelPicker
import res.R
import observer.SimpleObserver
import com.jakewharton.rxbinding2.widget.RxTextView as TextViewObservables
import inputmethod.ViewHelper
import com.jakewharton.rxbinding2.view.RxView as ViewObservables
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The same page id string is passed to TrackerApi.trackEvent for the avatar and submit taps.
 */
@PageId(name = "PageId-4A3F88DA")
class UserInfoEditActivity : TgBaseActivity(), AccountListener, UserInfoContract.UserInfoView {

    /**
     * Holds "0" after the girl button, "1" after the boy button and null before either is tapped;
     * submit parses it with toInt, and the commit button stays disabled while it is null or empty.
     */
    private var gender: String? = null
    /**
     * Set true on the first text emission, which RxBinding delivers at subscription, and again by
     * the clear button.
     */
    private var nameEdited = false // 是否已编辑过昵称
    /**
     * Set when the name field gains focus and reset in releaseNameFocus.
     */
    private var nameFocused = false // 输入框是否聚焦
    /**
     * Stays null until the birthday row is first tapped or a date is confirmed; it seeds the
     * picker each time the picker opens.
     */
    private var selectedDate: Calendar? = null // 选择的出生日期

    private var imagePicker: CaptureController? = null
    private var albumConfig: AlbumConfig? = null
    private var albumBuilder: AlbumBuilder? = null

    // 头像url
    private var avatarUrl: String? = ""

    // 出生日期显示
    private var birthday = "2000年01月01日"

    // 出生日期上传
    private var birthdayUpload = "2000-01-01 00:00:00"

    /**
     * Declared as Long because 0xFF4F62F7 exceeds Int.MAX_VALUE; toInt() in buildTimePickerView
     * keeps the low 32 bits, which gives the negative Int that an ARGB color needs.
     */
    private val color = 0xFF4F62F7L

    /**
     * Passed to the album builder as its thumbnail scale.
     */
    private val scaleSpeed = 1.0F

    @Autowired
    @JvmField
    var fromSim: Boolean? = false

    /**
     * Created in initViews, so it is null before then; every call uses ?., and onDestroy stops it.
     */
    private var presenter: UserInfoContract.UserInfoPresenter? = null

    /**
     * Lazy so that one listener is created and handed to the picker; a confirmed date is stored in
     * selectedDate and shown through displayBirthday.
     */
    private val birthdayPickerBuilder: OnDateSelectListener by lazy {
        object : OnDateSelectListener {
            override fun onDateSelected(date: Date?, v: View?) {
                val cal: Calendar = Calendar.getInstance()
                cal.time = date
                selectedDate = cal
                displayBirthday(cal)
            }
        }
    }

    /**
     * Built on first access, which happens on the first birthday tap after selectedDate has been
     * given a value, so the builder's initial date is not null.
     */
    private val timePickerView: DateWheelPicker by lazy { buildTimePickerView() }

    /**
     * Registers this activity with AccountService; onDestroy removes the same listener.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        AccountService.getInstance().addListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_edit
    }

    /**
     * The presenter is attached and started before super.initViews() runs; requestSerial is called
     * last, after the listeners are wired, and its answer arrives in onSerialReceived.
     */
    override fun initViews() {
        presenter = UserInfoPresenterImpl(UserEditRepository())
        (presenter as UserInfoPresenterImpl).attach(this)
        presenter?.start()
        super.initViews()
        // The album accepts one image only, laid out in 4 columns with no camera tile; its result
        // returns under request code 100 through forResult in the avatar dialog.
        albumBuilder =
                AlbumPicker.from(this).mimeTypes(MimeType.ofImage(), false).countable(true).spanCount(4).maxSelectable(1)
                        .showCamera(false).thumbnailScale(scaleSpeed).singleMediaType(true)
        albumConfig = AlbumConfig.getInstance()
        imagePicker = CaptureController(this)
        // A capture strategy is set only when the shared AlbumConfig has none; its authority is
        // the package name plus ".fileprovider", which has to match the app's FileProvider
        // authority for capture URIs to be created.
        if (albumConfig?.captureStrategy == null) {
            val authority = EnvironmentService.getInstance().context.packageName + ".fileprovider"
            imagePicker?.setCaptureStrategy(CaptureSettings(false, authority, "imagepciker_capture"))
        }
        initListeners()
        presenter?.requestSerial()
    }

    /**
     * ARouter.inject finds the generated UserInfoEditActivity$$ARouter$$Autowired class and runs
     * it, which fills fromSim from the intent.
     */
    override fun initArguments(bundle: Bundle) {
        super.initArguments(bundle)
        ARouter.getInstance().inject(this)
    }

    /**
     * Example: a serial of 42 is shown as "NO.42".
     */
    override fun onSerialReceived(serial: Int) {
        val serialNumber = findViewById<TextView>(R.id.activity_user_identifier)
        serialNumber.text = String.format("NO.%s", serial.toString())
    }

    /**
     * The request codes form the avatar chain: 100 is the album, 101 is the camera capture started
     * from the avatar dialog, and 102 is the crop screen that this method launches after a
     * capture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                // 相册
                if (resultCode == 121 && data != null) {
                    val arr = data.getStringArrayListExtra("extra_result_bundle")
                    if (arr?.size ?: 0 > 0) {
                        val path = arr?.get(0) ?: ""
                        val file = File(path)
                        val temPath = file.path
                        presenter?.uploadImage(temPath)
                    }
                }
            }
            101 -> {
                // 相机
                val intent = Intent(this, CropActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("input_uri", imagePicker?.captureUri)
                intent.putExtras(bundle)

                startActivityForResult(intent, 102)
            }
            102 -> {
                // If data or "output_uri" is missing, the upload is skipped; otherwise the content
                // URI is first turned into a file path.
                val uri: Uri? = data?.getParcelableExtra("output_uri")
                if (uri != null) {
                    val realPath = UriUtils.getRealPathFromUri(contentResolver, uri)
                    presenter?.uploadImage(realPath)
                }
            }
        }
    }

    /**
     * With a model, the account's BaseUserInfo takes the returned nickname, avatar and gender and
     * is logged in again as LoginType.Register. With null, that step is skipped, but the
     * new-register flag, the navigation and finish still happen.
     */
    override fun onUserInfoSaved(userInfoModel: UserInfoModel?) {
        if (userInfoModel != null) {
            val user = AccountService.getInstance().getService(BaseUserInfo::class.java)
            user.nickname = userInfoModel.nickname
            user.avatar = userInfoModel.avatar
            user.gender = userInfoModel.gender.toString()
            AccountService.getInstance()
                    .login(user, LoginType.Register)
        }
        // 标记当前新注册用户
        UserPreferences.getInstance().setNewRegister(AccountService.getInstance().token, true)
        // greenChannel() makes ARouter skip its interceptors for the user guide route.
        ARouter.getInstance().build("/userGuide/enter").greenChannel().navigation(this)
        finish()
    }

    /**
     * A null URL leaves avatarUrl null, so updateCommitButton keeps submit disabled even though
     * the camera overlay is hidden.
     */
    override fun onImageUploaded(imageUrl: String?) {
        // 上传的图片
        avatarUrl = imageUrl
        val avatar = findViewById<YppImageView>(R.id.activity_user_head)
        avatar.loadUrl(imageUrl)
        val empty = findViewById<ImageView>(R.id.activity_user_head_camera)
        empty.visibility = View.GONE
        updateCommitButton()
    }

    /**
     * Stops the presenter after the base teardown and unregisters the account listener added in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.stop()
        AccountService.getInstance().removeListener(this)
    }

    /**
     * Calendar months are zero-based, so (2000, 0, 1) is 1 January 2000; the time of day stays at
     * the current clock time.
     */
    private fun initDefaultBirthday() {
        selectedDate = Calendar.getInstance()
        selectedDate?.set(2000, 0, 1)
    }

    /**
     * Submit is enabled only when the trimmed name, gender and avatarUrl are all non-empty; the
     * birth date is not required because birthdayUpload always holds a value. Example: a name of
     * three spaces trims to "" and keeps the button disabled.
     */
    private fun updateCommitButton() {
        val name = findViewById<EditText>(R.id.activity_user_name).text.toString()

        // The trim drops every leading and trailing char up to and including the space character,
        // so control characters are removed as well.
        val trimmedName = name.trim { it <= ' ' }

        val button = findViewById<LuxButton>(R.id.activity_user_edit_commit)
        button.isEnabled = (!TextUtils.isEmpty(trimmedName) && !TextUtils.isEmpty(gender)
                && !avatarUrl.isNullOrEmpty())
    }

    /**
     * Clearing focus fires the focus listener with hasFocus false, which hides the clear icon.
     */
    private fun releaseNameFocus() {
        if (nameFocused) {
            nameFocused = false
        }
        findViewById<EditText>(R.id.activity_user_name).clearFocus()
    }

    /**
     * Both fields change only when the display string is non-empty; the view shows the
     * "yyyy年MM月dd日" form, while birthdayUpload receives the "yyyy-MM-dd HH:mm:ss" form that is
     * sent on submit.
     */
    private fun displayBirthday(date: Calendar) {
        val age = DateUtils.formatCalendar(date, "yyyy年MM月dd日")
        val date2 = DateUtils.formatCalendar(date, "yyyy-MM-dd HH:mm:ss")
        if (!TextUtils.isEmpty(age)) {
            birthday = date2
            birthdayUpload = date2
            val ageView = findViewById<TextView>(R.id.activity_user_birthday)
            ageView.text = age
        }
    }

    /**
     * The wheel is cyclic and starts at selectedDate; the change listener attached in also keeps
     * scrolling inside the bounds from DateUtils.getMinCalendar and getMaxCalendar.
     */
    private fun buildTimePickerView(): DateWheelPicker {
        return DatePickerBuilder(this, birthdayPickerBuilder)
                .setCyclic(true)
                .setDate(selectedDate)
                .setOutsideCancelable(true)
                .setSelectedTextColor(color.toInt())
                .setCenterLabel(true)
                .setLineSpacing(2.5F)
                .setVisibleItemCount(5)
                .setDividerStyle(2)
                .setTitle("选择日期").build()
                .also {
                    it.setOnDateChangeListener(object : OnDateChangeListener {
                        override fun onDateChanged(date: Date?, timePickerView: DateWheelPicker) {

                            val minCal: Calendar = DateUtils.getMinCalendar()
                            val maxCal: Calendar = DateUtils.getMaxCalendar()

                            val minDate = minCal.time
                            val maxDate = maxCal.time
                            if (date != null) {
                                // A date after the min calendar snaps back to it and a date before
                                // the max calendar snaps to that one, each with a toast; dates
                                // between the two pass untouched.
                                if (date.after(minDate)) {
                                    showToast(
                                            String.format(
                                                    "当前年龄小于%s岁,无法使用",
                                                    18
                                            )
                                    )
                                    timePickerView.setDate(minCal)
                                } else if (date.before(maxDate)) {
                                    showToast(
                                            String.format(
                                                    "当前年龄大于%s岁,无法使用",
                                                    99
                                            )
                                    )
                                    timePickerView.setDate(maxCal)
                                }
                            }
                        }
                    })
                }
    }


    /**
     * Every click stream here uses throttleFirst(1, SECONDS), so the first tap passes and any
     * repeat within one second is dropped, which keeps dialogs from opening twice and submit from
     * firing twice.
     */
    private fun initListeners() {
        // 昵称最大长度
        val maxEmojiInput = MaxLengthFilter(20)

        val editText = findViewById<EditText>(R.id.activity_user_name)
        // Assigning the array replaces any filters set in the layout, leaving only this one.
        editText.filters = arrayOf(maxEmojiInput)

        findViewById<EditText>(R.id.activity_user_name).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                ViewHelper.hideSoftInput(this)
            }
            // Returning true consumes the Done action only; other IME actions keep their default
            // handling.
            return@setOnEditorActionListener i == EditorInfo.IME_ACTION_DONE
        }

        // 名字
        TextViewObservables.textChanges(findViewById<EditText>(R.id.activity_user_name))
                .subscribe(object : SimpleObserver<CharSequence>() {
                    // RxBinding's textChanges emits the current text on subscription, so this also
                    // runs once during setup and sets the initial button state. The clear icon
                    // shows only when the text is non-empty and the field is focused.
                    override fun onNext(s: CharSequence) {
                        super.onNext(s)
                        if (!nameEdited) {
                            nameEdited = true
                        }

                        if (!TextUtils.isEmpty(s)) {
                            if (findViewById<EditText>(R.id.activity_user_name).isFocused) {
                                findViewById<IconfontTextView>(R.id.activity_user_name_clean).visibility = View.VISIBLE
                            } else {
                                findViewById<IconfontTextView>(R.id.activity_user_name_clean).visibility = View.GONE
                            }
                        } else {
                            findViewById<IconfontTextView>(R.id.activity_user_name_clean).visibility = View.GONE
                        }
                        updateCommitButton()
                    }
                })

        findViewById<EditText>(R.id.activity_user_name).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    // Applies the same rule from the focus side: gaining focus with text shows the
                    // clear icon, while gaining focus with empty text, or losing focus, hides it.
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            if (!nameFocused) {
                                nameFocused = true
                            }
                        }
                        if (hasFocus) {
                            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.activity_user_name).text)) {
                                findViewById<IconfontTextView>(R.id.activity_user_name_clean).visibility = View.VISIBLE
                            } else {
                                findViewById<IconfontTextView>(R.id.activity_user_name_clean).visibility = View.GONE
                            }
                        } else {
                            findViewById<IconfontTextView>(R.id.activity_user_name_clean).visibility = View.GONE
                        }
                    }
                }

        // 出生日期
        ViewObservables.clicks(findViewById<View>(R.id.activity_user_birthday))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : SimpleObserver<Any>() {
                    // On the first open the date defaults to 1 January 2000; the picker is reset
                    // to selectedDate before every show, so it opens on the last confirmed date or
                    // the default.
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        releaseNameFocus()

                        if (selectedDate == null) {
                            initDefaultBirthday()
                        }
                        ViewHelper.hideSoftInput(this@UserInfoEditActivity)
                        timePickerView.setDate(selectedDate)
                        timePickerView.show()
                    }
                })

        // 性别女
        ViewObservables.clicks(findViewById<View>(R.id.activity_user_sex_girl))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : SimpleObserver<Any>() {
                    // The chosen button is disabled to mark it and the other one is re-enabled, so
                    // only one gender shows as selected.
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        findViewById<TextView>(R.id.activity_user_sex_girl).isEnabled = false
                        findViewById<TextView>(R.id.activity_user_sex_boy).isEnabled = true
                        gender = "0"
                        updateCommitButton()
                    }
                })

        // 性别男
        ViewObservables.clicks(findViewById<View>(R.id.activity_user_sex_boy))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : SimpleObserver<Any>() {
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        findViewById<TextView>(R.id.activity_user_sex_girl).isEnabled = true
                        findViewById<TextView>(R.id.activity_user_sex_boy).isEnabled = false
                        gender = "1"
                        updateCommitButton()
                    }
                })

        // 清空输入按钮
        ViewObservables.clicks(findViewById<View>(R.id.activity_user_name_clean))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : SimpleObserver<Any>() {
                    // Clearing the text fires textChanges, which hides the icon and disables
                    // submit; focus then returns to the field.
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        findViewById<EditText>(R.id.activity_user_name).text.clear()
                        findViewById<EditText>(R.id.activity_user_name).requestFocus()
                        nameEdited = true
                    }
                })

        // 上传头像，图片
        ViewObservables.clicks(findViewById<YppImageView>(R.id.activity_user_head))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : SimpleObserver<Any>() {

                    // Tracks the tap and drops name focus, then shows ActionDialog: confirm opens
                    // the album (request 100), and cancel asks for camera and storage permissions
                    // before capturing (request 101).
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        TrackerApi.trackEvent("ElementId-43A4HB3A", "PageId-4A3F88DA")

                        releaseNameFocus()

                        ActionDialog().apply {
                            setListener(object : ActionDialog.ActionListener {
                                override fun onConfirm() {
                                    albumBuilder?.forResult(100)
                                }

                                override fun onCancel() {
                                    // RxPermissions emits a single true only when every requested
                                    // permission is granted; the subscription is handed to
                                    // addDisposable.
                                    addDisposable(RxPermissions(this@UserInfoEditActivity)
                                            .request(
                                                    CAMERA,
                                                    WRITE_EXTERNAL_STORAGE)
                                            .subscribe { granted ->
                                                if (granted) { // true 权限一次全有
                                                    // Capture starts only while the activity is not
                                                    // finishing, because its result comes back to this
                                                    // activity's onActivityResult.
                                                    if (imagePicker != null && !isFinishing) {
                                                        albumConfig?.capture = true
                                                        imagePicker?.startCapture(
                                                                this@UserInfoEditActivity,
                                                                101)
                                                    }
                                                }
                                            })

                                }
                            })
                            show(supportFragmentManager)
                        }
                    }
                })

        // 确定按钮
        ViewObservables.clicks(findViewById<View>(R.id.activity_user_edit_commit))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : SimpleObserver<Any>() {
                    // Reads the fields at tap time: birthdayUpload falls back to "2000-01-01
                    // 00:00:00", gender "0" or "1" becomes 0 or 1, the name is trimmed as in
                    // updateCommitButton, and the last argument is always an empty string.
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        TrackerApi.trackEvent("ElementId-AE83ECE8", "PageId-4A3F88DA")
                        presenter?.apply {
                            // 提交用户信息
                            val birthdayValue = birthdayUpload
                            val genderValue: Int? = gender?.toInt()
                            val avatarUrlValue = avatarUrl
                            val name = findViewById<EditText>(R.id.activity_user_name).text.toString()
                                    .trim { it <= ' ' }
                            saveUserInfo(
                                    birthdayValue,
                                    genderValue,
                                    avatarUrlValue,
                                    name,
                                    ""
                            )
                        }
                    }
                })
    }

    private fun placeholder() {}

    /**
     * AccountListener requires these callbacks, but this screen ignores account events.
     */
    override fun onLogout(service: IAccountService?) {
    }

    override fun onLogin(service: IAccountService?, p1: LoginType?) {
    }

    override fun onChanged(service: IAccountService?) {
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
