/*
 * Shows the launch screen, which either sends a logged-in user straight to the main route or shows
 * a username and password form that posts to a login endpoint and stores the returned token.
 * onCreate reads a conversation id and a type from the intent extras, registers with Dispatcher,
 * and shows a remind or banned dialog when the activity was relaunched with the "kitOut" or
 * "banned" flags. tokenInvalidation builds that relaunch: it starts a new LaunchActivity carrying
 * those flags, then logs out of RongIM and clears the token and every stored key-value entry. A
 * user who is already logged in is routed on, and the first draw is held back for about three
 * seconds unless the "logout" extra is set.
 */
package com.solrolin.customer.main

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.AndroidViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.android.interest.picselector.utils.DensityUtil
import com.android.interest.syslibs.base.BaseActivity
import com.android.interest.syslibs.custom.Configs
import com.android.interest.syslibs.custom.Dispatcher
import com.android.interest.syslibs.custom.event.BannedEvent
import com.android.interest.syslibs.http.HttpRequest
import com.android.interest.syslibs.http.api.EmptyHttpSubscriber
import com.android.interest.syslibs.utils.AndroidUtil
import com.android.interest.syslibs.utils.ProgressUtil
import com.android.interest.syslibs.utils.ToastUtils
import com.android.interest.syslibs.utils.getMkvInstance
import com.android.interest.syslibs.widget.AppDialogHelper
import com.google.gson.Gson
import com.solrolin.customer.LauncherApplication
import com.solrolin.customer.account.event.PhoneNumFinishEvent
import com.solrolin.customer.custom.JumpUtil
import com.solrolin.customer.databinding.ActivityLaunchBinding
import io.rong.imkit.RongIM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LaunchActivity : BaseActivity() {
    private lateinit var binding: ActivityLaunchBinding
    private var uid: String = ""
    private var comeFromKitOut = false
    private var comeFromBanned = false
    private var type = ""
    private var content: String? = null
    private var email: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLaunchBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // Conversation target id carried by a push message or an IM intent
        uid = ""
        // Sources are checked in order: "message", then "targetId", then "rc". Malformed JSON or a
        // missing key leaves uid empty.
        if (intent.extras != null && !TextUtils.isEmpty(intent.extras!!.getString("message"))) {
            val jsonobject = intent.extras!!.getString("message")?.let { runCatching { JSONObject(it) }.getOrNull() }
            // The "message" extra is expected to be JSON with an "rc" object holding an "id" key.
            val rc = jsonobject?.optJSONObject("rc")
            if (rc != null) {
                uid = rc.optString("id")
            }
        } else if (intent.extras != null && intent.extras!!.get("targetId") != null) {
            uid = intent.extras!!.get("targetId") as String
        } else if (intent.extras != null && intent.extras!!.get("rc") != null) {
            // Unlike the "message" case, the "rc" extra is itself the JSON object, and the id is
            // read from its "targetId" key.
            val jsonobject = intent.extras!!.getString("rc")?.let { runCatching { JSONObject(it) }.getOrNull() }
            if (jsonobject != null) {
                uid = jsonobject.optString("targetId")
            }
        }
        type = ""
        if (intent.extras != null && intent.extras!!.get("type") != null) {
            type = intent.extras!!.get("type") as String
        }
        // This registration is paired with unRegister in onDestroy.
        Dispatcher.getInstance().register(this)
        setStatusMode()
        // initView must run before showLogoutView, because it sets comeFromKitOut and
        // comeFromBanned from the intent, and showLogoutView reads them.
        initView()
        showLogoutView()

        // When already logged in, the token saved under "chat_token" by gotoLogin is reloaded into
        // Configs, with an empty string if none is stored.
        if (JumpUtil.isLogin()) {
            Configs.LoginToken = getMkvInstance().decodeString("chat_token", "")
            if (intent.getIntExtra("logout", 0) == 0) {
                // Not started from a logout: hold the splash screen
                keepSplashScreenLonger()
            }
            ARouter.getInstance().build("/main/main_activity").navigation()
            this.finish()
        }
    }

    /**
     * The pre-draw listener returns false, which stops the content view from drawing, until the
     * view model reports ready. It then removes itself so that later frames are not checked.
     */
    private fun keepSplashScreenLonger() {
        val content: View = findViewById(android.R.id.content)!!
        // The view model is built directly rather than through a provider, so its clock starts at
        // this call.
        val viewModel = MyViewModel(application)
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Check whether the initial data is ready.
                    return if (viewModel.isDataReady) {
                        // The content is ready. Start drawing.
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    } else {
                        // The content is not ready. Suspend.
                        false
                    }
                }
            }
        )
    }

    /**
     * Readiness depends only on elapsed time. For example, with initTime at 10000 ms, isDataReady
     * is false at 13000 because the difference of 3000 is not greater than WORK_DURATION, and it
     * is true from 13001.
     */
    class MyViewModel(application: Application) : AndroidViewModel(application) {
        companion object {
            const val WORK_DURATION = 3000L
        }

        /**
         * uptimeMillis does not advance while the device is in deep sleep.
         */
        private val initTime = SystemClock.uptimeMillis()

        val isDataReady: Boolean
            get() = SystemClock.uptimeMillis() - initTime > WORK_DURATION
    }


    private fun showLogoutView() {
        if (AndroidUtil.isActivityEnable(activity)) {
            // The kitOut flag is checked first, so an intent with both flags shows only the remind
            // dialog.
            if (comeFromKitOut) {
                AppDialogHelper.showRemindDialog(activity)
            } else if (comeFromBanned) {
                AppDialogHelper.showBannedDialog(activity)
            }
        }
    }

    private fun tokenInvalidation(comeFrom: Boolean, isBanned: Boolean, content: String?, email: String?) {
        val intent = Intent()
        // The flag is stored under the "banned" or the "kitOut" key, which initView reads back in
        // the new activity. Content and email are added only for the banned case.
        intent.putExtra(if (isBanned) "banned" else "kitOut", comeFrom)
        if (isBanned) {
            intent.putExtra("content", content)
            intent.putExtra("email", email)
        }
        intent.setClass(this, LaunchActivity::class.java)
        startActivity(intent)
        RongIM.getInstance().logout()
        Configs.LoginToken = ""
        // This removes every stored key, including "chat_token" and the two app entries written by
        // gotoLogin.
        getMkvInstance().clearAll()
        if (LauncherApplication.getInstance() != null) {
            LauncherApplication.getInstance().activityCollector.finishAll(LaunchActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Dispatcher.getInstance().unRegister(this)
    }

    private fun initView() {
        // The spacer view is set to a square whose side is the status bar height.
        val params = binding.view.layoutParams
        params.height = DensityUtil.getStatusBarHeight()
        params.width = DensityUtil.getStatusBarHeight()
        binding.view.layoutParams = params
        comeFromKitOut = intent.getBooleanExtra("kitOut", false)
        comeFromBanned = intent.getBooleanExtra("banned", false)
        if (comeFromBanned) {
            // Content and email are read only for a banned relaunch; otherwise they stay null.
            content = intent.getStringExtra("content")
            email = intent.getStringExtra("email")
        }

        binding.tvLoginNext.setOnClickListener {
            // A field holding only spaces passes this check, but gotoLogin trims it and sends an
            // empty string.
            if (TextUtils.isEmpty(binding.edLoginAccount.text.toString()) || TextUtils.isEmpty(binding.edLoginPassword.text.toString())) {
                ToastUtils(this, "Please complete your info first",2).show()
            } else {
                gotoLogin()
            }
        }
    }

    private fun gotoLogin() {
        getMkvInstance().encode("chat_app_id", "vibee")
        getMkvInstance().encode("chat_app_package_name", "com.loviq.soula")
        // Trimming with it <= ' ' removes leading and trailing spaces and control characters.
        val strUserName = binding.edLoginAccount.text.toString().trim { it <= ' ' }
        val strPassword = binding.edLoginPassword.text.toString().trim { it <= ' ' }
        val param: HashMap<String, String> = HashMap()
        param["username"] = strUserName
        param["password"] = strPassword
        ProgressUtil.show()
        // The body is the JSON form of the map, for example {"username":"a","password":"b"}, and a
        // progress indicator is shown before the request.
        HttpRequest.postByJson(
            "manage/auth/login",
            object : EmptyHttpSubscriber<com.alibaba.fastjson.JSONObject?>() {
                override fun onSuccess(result: com.alibaba.fastjson.JSONObject?, message: String?) {
                    super.onSuccess(result, message)
                    if (result == null) {
                        ProgressUtil.dismiss()
                        ToastUtils(this@LaunchActivity, "Login failed",2).show()
                    } else {
                        // On success the token goes both to Configs for the current session and to
                        // "chat_token", so onCreate can restore it on the next launch.
                        val token = result.getString("token")
                        Configs.LoginToken = token
                        getMkvInstance().encode("chat_token", token)
                        ARouter.getInstance().build("/main/main_activity").navigation()
                        finish()
                    }
                }

                override fun onFailure(code: Int, error: String) {
                    super.onFailure(code, error)
                    ToastUtils(this@LaunchActivity, error, 2).show()
                    ProgressUtil.dismiss()
                }
            },
            Gson().toJson(param)
        )
    }

    /**
     * Closes this screen on the main thread when the phone number flow reports that it has
     * finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun phoneFinishEvent(event: PhoneNumFinishEvent) {
        finish()
    }

    /**
     * This handler has no threadMode, so EventBus delivers it on the posting thread. Passing true
     * for both flags makes the relaunched activity show the banned dialog, using the event's
     * content and email.
     */
    @Subscribe
    fun bannedEvent(event: BannedEvent?) {
        if (event != null) {
            // 被封禁
            tokenInvalidation(true,true, event.content, event.email)
        }
    }
}
