/*
 * Shows an exported wallet page in a WebView. onCreate takes the absolute path passed under the
 * "PWfile" extra, turns it into a file URL and loads it, with JavaScript on and password and form
 * saving off. The options menu has one item, and choosing it sends a shift key-down to the WebView
 * to start text selection. JavaScript alerts go to the debug log and are confirmed rather than
 * shown as dialogs.
 */
package com.evvatra.PasswordWallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PasswordWalletWebActivity extends Activity {
    private static final String LOG_TAG = "PasswordWallet";
	private WebView mWebView;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.walletweb);

        mWebView = (WebView) findViewById(R.id.webview);
        
        WebSettings settings = mWebView.getSettings();
        // Password and form saving are turned off, so the WebView stores nothing the page's forms
        // hold.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setLightTouchEnabled(true);
        
        mWebView.setWebChromeClient(new MyWebChromeClient());
        
        // Load the URL into the WebView
        String fname = this.getIntent().getExtras().getString("PWfile");
        String mWebUrl = "file://" + fname;
        mWebView.loadUrl(mWebUrl);
    }
    
    public void selectAndCopyText() {
		try {
			// Simulate a shift key press to start text selection
			KeyEvent shiftPressEvent = new KeyEvent(0,0, KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SHIFT_LEFT,0,0);
			shiftPressEvent.dispatch(mWebView);
		} catch (Exception e) {
			// A failed dispatch is rethrown as an unchecked error instead of being swallowed.
			throw new AssertionError(e);
		}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
    	menu.add(0, R.id.MENU_COPY, 0, "Copy to clipboard");
    	return true; 
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = false;
    	
    	// Only MENU_COPY is handled, and any other item returns false so the framework can deal
    	// with it.
    	switch (item.getItemId()) {
    	case R.id.MENU_COPY:
    		selectAndCopyText();
    		ret = true;
    		break;
    	}
    	
    	return ret;
    }
    
	final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.d(LOG_TAG, message);
            // confirm() releases the page's pending alert call, and returning true tells the
            // WebView the alert was handled, so no dialog appears.
            result.confirm();
            return true;
        }
    }
}
