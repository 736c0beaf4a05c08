/*
 * Robolectric tests that drive the app's launcher activity, which lists wallet folders under a
 * home folder on external storage, and the web activity it opens for a chosen wallet. The helpers
 * create wallet folders, launch the list activity and click a list entry, then build whatever
 * activity that click started. Each test must create its folders before calling launch, because
 * the list is built while the activity is set up.
 */
package com.evvatra.PasswordWallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Root folder that the list activity scans; the message assertions expect its absolute path to
     * appear in the text shown when it is missing.
     */
    File home = new File(Environment.getExternalStorageDirectory(), "com.evvatra.passwordwallet");

    /**
     * Creates the wallet folder and, when index is not null, an empty file with that name inside
     * it; with a null index the folder stays empty.
     */
    File wallet(String name, String index) throws Exception {
        File dir = new File(home, name);
        dir.mkdirs();
        if (index != null) new File(dir, index).createNewFile();
        return dir;
    }

    WalletList launch() {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvatra.PasswordWallet");
        // Fails early if the package's launcher entry does not resolve to WalletList.
        assertEquals(WalletList.class.getName(), i.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so folders added after this
        // call are not listed.
        return Robolectric.buildActivity(WalletList.class, i).setup().get();
    }

    String message(WalletList a) {
        return ((TextView) a.findViewById(R.id.UnableToFindWallets)).getText().toString();
    }

    PasswordWalletWebActivity open(WalletList a, String name) {
        // The click position comes from the activity's own items list, so the name must be listed
        // there.
        shadowOf(a.getListView()).performItemClick(a.items.indexOf(name));
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when the click started no activity, as with a folder that has no index
        // file.
        return i == null ? null : Robolectric.buildActivity(PasswordWalletWebActivity.class, i).setup().get();
    }

    @Test
    public void browseWallets() throws Exception {
        WalletList a = launch();
        assertTrue(message(a).contains(home.getAbsolutePath()));
        a.findViewById(R.id.OKButton).performClick();
        assertTrue(a.isFinishing());

        home.mkdirs();
        // Once home exists but holds no folders, the message changes to the no-folders text.
        assertTrue(message(launch()).startsWith("No folders were found"));

        wallet("Home", "index.html");
        wallet("Work", null);
        new File(home, "loose.txt").createNewFile();
        a = launch();
        // loose.txt is a plain file, so only the two folders count.
        assertEquals(2, a.getListAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("Home", "Work")), new HashSet<>(a.items));
    }

    @Test
    public void openWallet() throws Exception {
        File html = new File(wallet("Home", "index.html"), "index.html");
        // Home now holds both index files, yet the loop below expects index.html, so that file
        // wins.
        new File(html.getParentFile(), "index.htm").createNewFile();
        File htm = new File(wallet("Old", "index.htm"), "index.htm");
        File none = wallet("Empty", null);
        WalletList a = launch();

        for (File index : new File[] {html, htm}) {
            PasswordWalletWebActivity web = open(a, index.getParentFile().getName());
            assertEquals(index.getAbsolutePath(), web.getIntent().getStringExtra("PWfile"));
            WebView view = (WebView) web.findViewById(R.id.webview);
            assertEquals("file://" + index.getAbsolutePath(), shadowOf(view).getLastLoadedUrl());
            WebSettings s = view.getSettings();
            assertTrue(s.getJavaScriptEnabled());
            // One combined check: saving passwords, saving form data and zoom must all be off.
            assertFalse(s.getSavePassword() || s.getSaveFormData() || s.supportZoom());
        }

        assertNull(open(a, "Empty"));
        // For an empty folder the message names that folder's path.
        assertTrue(message(a).contains(none.getAbsolutePath()));
    }

    @Test
    public void pageAlertIsLoggedAndConfirmed() throws Exception {
        PasswordWalletWebActivity web = open(launchWith("Home"), "Home");
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The callback does nothing; the test only reads whether the alert was confirmed.
        JsResult result = new JsResult(r -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "file://x", "hello wallet", result));
        assertTrue(result.getResult());
        // The alert text must be the first log entry under the app's tag.
        assertEquals("hello wallet", ShadowLog.getLogsForTag("PasswordWallet").get(0).msg);
    }

    @Test
    public void copyToClipboardMenu() throws Exception {
        PasswordWalletWebActivity web = open(launchWith("Home"), "Home");
        RoboMenu menu = new RoboMenu(web);
        assertTrue(web.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals("Copy to clipboard", menu.findItem(R.id.MENU_COPY).getTitle());
        assertTrue(shadowOf(web).clickMenuItem(R.id.MENU_COPY));
        // Any item id other than the copy entry is not handled.
        assertFalse(shadowOf(web).clickMenuItem(R.id.webview));
    }

    WalletList launchWith(String name) throws Exception {
        wallet(name, "index.html");
        return launch();
    }
}
