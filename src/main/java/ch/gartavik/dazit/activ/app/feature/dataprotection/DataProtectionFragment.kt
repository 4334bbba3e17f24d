/*
 * Shows the data-protection web page in a WebView, under a toolbar whose navigation button pops
 * the back stack. onCreateView inflates the binding, and onViewCreated then sets up the toolbar
 * and the WebView. The inner client keeps link navigation inside the WebView and hides the
 * progress bar when a page finishes loading. The binding is lateinit, so it must be set in
 * onCreateView before any init method or client callback reads it.
 */
package ch.gartavik.dazit.activ.app.feature.dataprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.DataprotectionDataprotectionFragmentBinding
import ch.gartavik.dazit.activ.app.util.ui.getNavController

class DataProtectionFragment : Fragment() {

    lateinit var binding: DataprotectionDataprotectionFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataprotectionDataprotectionFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initAppBar()
        initDataProtection()
    }

    private fun initAppBar() {
        binding.toolbar.setNavigationOnClickListener {
            getNavController().popBackStack()
        }
    }

    private fun initDataProtection() {
        // The custom client is installed before loadUrl so that the first page's onPageFinished
        // already reaches it and hides the progress bar.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.loadUrl(getString(R.string.dataprotection_url))
    }

    inner class WebViewClient: android.webkit.WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // stay within WebView
            view.loadUrl(url)
            // Returning true tells the WebView that the host handled the URL; because the URL was
            // just loaded into the same view, links never leave the app.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The bar is only ever set to GONE here, so after the first page finishes it stays
            // hidden for later navigations.
            binding.progressbar.visibility = View.GONE
        }
    }
}
