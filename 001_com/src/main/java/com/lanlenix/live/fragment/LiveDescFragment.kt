/*
 * Holds a WebView for an HTML description. loadDescription configures that WebView, wraps the text
 * with WebViewUtils.wrapHtml and loads it.
 */
package com.lanlenix.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlenix.utils.WebViewUtils
import app.ui.binding.FragmentLiveDescBinding
import com.lanlenix.quotation.fragment.BaseFragment

class LiveDescFragment : BaseFragment() {
    lateinit var binding: FragmentLiveDescBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveDescBinding.inflate(layoutInflater)
        initEmpty()
        initSettings()
        return binding.root
    }

    fun initSettings() {
    }

    fun initEmpty() {
    }

    /**
     * This must run after onCreateView, because reading the lateinit binding earlier throws
     * UninitializedPropertyAccessException. Each call configures the WebView again.
     */
    fun loadDescription(descInfo: String) {

        WebViewUtils.configureWebView(binding.webView)
        val html: String = WebViewUtils.wrapHtml(descInfo);
        binding.webView.loadDataWithBaseURL("https://m.app.example/", html, "text/html", "UTF-8", null);
    }
}
