package com.galdedex.essentialsplus.view.privatebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.webcontroller.ContentBlocklistActivity;
import com.galdedex.essentialsplus.view.webcontroller.WebControllerActivity;
import com.galdedex.essentialsplus.view.webcontroller.WebsiteBlocklistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

/** The browser's request blocking, fed by the web controller's switches and block lists. */
@RunWith(RobolectricTestRunner.class)
public class PrivateBrowserBlockingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the notifier images the browser would otherwise download
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        new File(download, "vendoreplussiteblockednotifier.jpg").createNewFile();
        new File(download, "vendorepluspgcontentblockednotifier.jpg").createNewFile();
    }

    @Test
    public void aSiteAddedToTheWebsiteListIsBlockedUntilRemoved() {
        SharedPrefsUtils.setBooleanPreference(context, "website_blocker_state", true);
        WebsiteBlocklistActivity list = start(WebsiteBlocklistActivity.class);
        addInDialog(list, R.id.floating_website, "https://www.blocked-site.example");

        assertNotNull(intercept(startBrowser(), "https://blocked-site.example/page"));

        RecyclerView rows = list.findViewById(R.id.website_blocklist_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView address = rows.getChildAt(i).findViewById(R.id.tv_website_blocked_list);
            if (address.getText().toString().equals("blocked-site.example")) {
                rows.getChildAt(i).findViewById(R.id.web_blocklist_delete_action_btn).performClick();
            }
        }
        latestDialog().findViewById(R.id.custom_dialog_btn_delete_content).performClick();

        assertNull(intercept(startBrowser(), "https://blocked-site.example/page"));
        assertNotNull(intercept(startBrowser(), "https://casino.example/"));
    }

    @Test
    public void theMissingNotifierIsDownloadedWhereTheBlockedPageReadsIt() throws Exception {
        SharedPrefsUtils.setBooleanPreference(context, "website_blocker_state", true);
        addInDialog(start(WebsiteBlocklistActivity.class), R.id.floating_website, "https://www.blocked-site.example");
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vendoreplussiteblockednotifier.jpg").delete();
        PrivateBrowserActivity browser = startBrowser();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        for (int i = 0; i < 300 && downloads.getRequestCount() == 0; i++) {
            Thread.sleep(10);
        }
        // the download manager writes the picture where the request points
        Files.write(Paths.get(shadowOf(downloads.getRequest(0)).getDestination().getPath()), new byte[] {42});

        assertEquals(42, intercept(browser, "https://blocked-site.example/page").getData().read());
    }

    @Test
    public void aKeywordAddedToTheContentListBlocksUrlsAndADuplicateIsRefused() {
        SharedPrefsUtils.setBooleanPreference(context, "content_blocker_state", true);
        ContentBlocklistActivity list = start(ContentBlocklistActivity.class);
        assertNull(intercept(startBrowser(), "https://news.example/?q=forbiddenword"));

        addInDialog(list, R.id.floating_content, "forbiddenword");
        Dialog second = addInDialog(list, R.id.floating_content, "ForbiddenWord");

        TextView warning = second.findViewById(R.id.tv_add_warning_content);
        assertEquals(list.getString(R.string.content_already_added), warning.getText().toString());
        assertNotNull(intercept(startBrowser(), "https://news.example/?q=forbiddenword"));
    }

    @Test
    public void anAdHostFromTheAssetIsBlockedWhileAnotherHostLoads() {
        SharedPrefsUtils.setBooleanPreference(context, "ad_blocker_state", true);
        PrivateBrowserActivity browser = startBrowser();

        assertNotNull(intercept(browser, "https://securepubads.doubleclick.net/tag/js/gpt.js"));
        assertNull(intercept(browser, "https://news.example/index.html"));
    }

    @Test
    public void switchingTheAdBlockerOffLetsTheAdHostThrough() {
        SharedPrefsUtils.setBooleanPreference(context, "ad_blocker_state", true);
        WebControllerActivity controller = start(WebControllerActivity.class);
        controller.findViewById(R.id.checkbox_ad_blocker_activity_web_controller).performClick();

        assertNull(intercept(startBrowser(), "https://securepubads.doubleclick.net/tag/js/gpt.js"));
    }

    private <T extends Activity> T start(Class<T> type) {
        Intent intent = new Intent(context, type).putExtra("from_previous_activity", "yes");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PrivateBrowserActivity startBrowser() {
        Intent intent = new Intent(context, PrivateBrowserActivity.class).putExtra("from_previous_activity", "yes");
        // onCreate passes its saved state to WebView.restoreState, which Robolectric's WebView
        // cannot take as null (a device's WebView can), so the browser starts with an empty one.
        return Robolectric.buildActivity(PrivateBrowserActivity.class, intent).setup(new Bundle()).get();
    }

    /** Opens the add dialog with the floating button, types the entry and presses add. */
    private Dialog addInDialog(Activity list, int fab, String entry) {
        list.findViewById(fab).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_content_blocklist_dialog)).setText(entry);
        dialog.findViewById(R.id.custom_dialog_btn_add_content).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static WebResourceResponse intercept(PrivateBrowserActivity browser, String url) {
        WebView webView = browser.findViewById(R.id.private_browser_activity_webview);
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }
}
