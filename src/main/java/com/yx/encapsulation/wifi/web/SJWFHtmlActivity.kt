/*
 * Shows one web page in a WebView inside an activity, chosen by the url, title and type extras.
 * initData reads the extras first and then builds the views, so every later step depends on mUrl
 * and mType. The url extra is either a stored key or a plain address. For type 0, or when an
 * agreement key has no cached value, getAgreementList fetches the agreement addresses, stores them
 * under the two keys, and then calls loadWebView to resolve the page. The WebView clients set the
 * header title, route payment links, refuse pages with certificate errors, and write the stored
 * token into localStorage on pages that share the stored page's host.
 */
package com.yx.encapsulation.wifi.web

import android.content.Intent
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.obroren.net.NEW_URL
import com.obroren.net.RetrofitClient
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.base.SJWFBaseActivity
import com.yx.encapsulation.wifi.utils.MmkvUtil
import com.yx.encapsulation.wifi.utils.StatusBarUtil

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SJWFHtmlActivity : SJWFBaseActivity() {
    private var mUrl: String? = null
    private var mInitTitle:String? = null
    /**
     * 0 forces a server refresh; it also stays 0 when the intent has no extras.
     */
    private var mType = 0
    /**
     * Set after the first token injection, so evaluateJavascript writes the token only once for
     * each activity instance.
     */
    var isLoad: Boolean = false
    /**
     * Taken from a payment link's query, and loaded again on every onResume while it is not empty.
     */
    private var redirect_url: String? = null
    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    private var agreementJob: Job? = null
    protected fun getBundleExtras(extras: Bundle) {
        // Missing keys come back as empty strings; if the intent has no extras at all, this method
        // is never called and mUrl stays null.
        mUrl = extras.getString(SJWFH5Helper.ARG_URL, "")
        mInitTitle = extras.getString(SJWFH5Helper.ARG_TITLE, "")
        mType = extras.getInt(SJWFH5Helper.ARG_TYPE, 0)
    }

    override fun setLayoutId(): Int = R.layout.sjwf_app_web_activity

    protected fun initViewsAndEvents() {
        val topLayout = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topLayout)
        StatusBarUtil.darkMode(this, true)
        // Must run before any loadUrl below, so the clients and settings apply to the first page.
        initWebView()
        // Type 0 always refreshes URLs from the server. Other types use the cached URL and ask the
        // server only when it is empty. Any other key loads its stored address, or is the address.
        if (mType == 0) {
            getAgreementList()
        } else {
            when (mUrl) {
                ("privacy_agreement") -> {
                    if (!MmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    } else {
                        getAgreementList()
                    }
                }

                ("user_agreement") -> {
                    if (!MmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(MmkvUtil.getString("user_agreement"))
                    } else {
                        getAgreementList()
                    }
                }

                else -> loadWebView()
            }
        }

        initListener()
    }

    private fun getAgreementList() {

        // The page is loaded on both success and failure, so a network error falls back to any
        // cached URL or to the error page; onDestroy cancels the request and nothing is loaded.
        agreementJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RetrofitClient(NEW_URL).service
                val response = service.getAgreementConfig()
                // A non-200 code or null data stores nothing, so earlier cached addresses stay in
                // place.
                if (response.code == 200 && response.data != null) {
                    // Null items are skipped through the safe calls; if several items share a
                    // type, the last one's address wins.
                    for (item in response.data ?: emptyList()) {
                        if (item?.protocolType != null && item.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType != null && item.protocolType == 2) {
                            MmkvUtil.set("user_agreement", item.protocolUrl)
                        }
                    }
                }
                loadWebView()
            } catch (e: Exception) {
                // Cancellation arrives as an exception caught here, and isActive is then false,
                // which stops the load.
                if (isActive) loadWebView()
            }
        }
    }


    /**
     * Each agreement key loads its cached address, or the error address when the cache is empty.
     * Any other value is first looked up as a key and, failing that, loaded as the address itself.
     */
    private fun loadWebView() {
        if (mUrl == "privacy_agreement") {
            if (!MmkvUtil.getString("privacy_agreement")
                    .isNullOrEmpty()
            ) findViewById<WebView>(R.id.webView)?.loadUrl(
                MmkvUtil.getString("privacy_agreement")
            ) else findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        } else if (mUrl == "user_agreement") {
            if (!MmkvUtil.getString("user_agreement")
                    .isNullOrEmpty()
            ) findViewById<WebView>(R.id.webView)?.loadUrl(
                MmkvUtil.getString("user_agreement")
            ) else findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        } else {
            // For example, if mUrl is "help" and a value is stored under "help", that value loads;
            // with nothing stored, "help" itself is loaded. A null mUrl falls through to the error
            // address.
            findViewById<WebView?>(R.id.webView)?.loadUrl(MmkvUtil.getString(mUrl ?: "").takeIf { !it.isNullOrEmpty() } ?: mUrl ?: "https://error/")
        }
    }


    private fun initWebView() {

        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webClient
        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Every load bypasses the cache, so a changed agreement page shows at once.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is on only when the application is flagged debuggable.
            WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }
        // Exposes this activity to page scripts under the name android.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not just
        // this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // After returning from the external payment app, this goes back to the address the payment
        // link named.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }
    }


    /**
     * Replaces the header text with each page's own title.
     */
    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title

        }
    }
    val webClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            wv: WebView,
            url: String
        ): Boolean {
            // Every link is loaded in this WebView or handed off, so the method always returns
            // true and the WebView never navigates by itself.
            try {
                // A payment page is loaded again with an added Referer header, and its
                // redirect_url parameter is kept for onResume.
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    redirect_url = Uri.parse(url).getQueryParameter("redirect_url")
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://app.example/yql/"
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    return true
                }
                // The payment scheme goes to an external app. If no app can handle it,
                // startActivity throws, and the catch below shows a toast and steps back.
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }

                findViewById<WebView>(R.id.webView).loadUrl(url)
            } catch (e: Exception) {
                ToastUtils.showShort("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack()
            }

            return true
        }

        override fun onReceivedSslError( webView: WebView?,sslErrorHandler: SslErrorHandler,sslError: SslError?) {
            // Cancelling stops the load on any certificate error; there is no way to proceed.
            sslErrorHandler.cancel() // 拒绝证书无效的页面
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Limits the token to pages that share the host of the page stored under mUrl.
            if (!isAgreementPage(url)) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad) {
                    findViewById<WebView>(R.id.webView).evaluateJavascript(
                        "window.localStorage.setItem('token','${MmkvUtil.getString("token")}');",
                        null
                    )
                    isLoad = true
                }
            } else {
                // This branch never sets isLoad, so it runs again on every matching page finish.
                findViewById<WebView>(R.id.webView).loadUrl("javascript:(function()" + "{" + "window.localStorage.setItem('token','${MmkvUtil.getString("token")}')})()")
            }
        }
    }

    /**
     * Compares hosts without regard to case; for example, a stored address and a page on the same
     * host in different case match. A null mUrl, a missing stored value, a stored value with no
     * host, or a null url all give false.
     */
    private fun isAgreementPage(url: String?): Boolean {
        val key = mUrl ?: return false
        val pageUrl = MmkvUtil.getString(key) ?: return false
        val host = Uri.parse(pageUrl).host ?: return false
        return url != null && host.equals(Uri.parse(url).host, ignoreCase = true)
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun initData() {
        // The extras must be read before initViewsAndEvents, which branches on mUrl and mType.
        intent.extras?.let { getBundleExtras(it) }
        initViewsAndEvents()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun finish() {
        super.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        // The job is cancelled before the WebView is destroyed, so a late response cannot load
        // into a destroyed view.
        agreementJob?.cancel()
        try {
            // Errors thrown while tearing down the WebView are caught and ignored.
            findViewById<WebView>(R.id.webView)?.removeAllViews()
            findViewById<WebView>(R.id.webView)?.destroy()

        } catch (e: Exception) {
        }


    }
}
