/*
 * Runs a private browsing screen around one WebView. On create it reads preference flags that
 * decide whether to load ad keywords from an asset file, blocked site addresses from SiteDB and
 * blocked words from ContentDB. It then wires chrome, client and download callbacks into the
 * WebView. The client's shouldInterceptRequest checks every resource request against those lists
 * and returns an empty script or a notifier image from public Downloads instead of the real
 * response, and onPageFinished chains find calls through searchElement to look for blocked words
 * on the page. onResume reloads the lists after two seconds and, based on launch extras and the
 * static PASSWORD_ENTERED flag, asks for the device credential or the app password;
 * checkForAppPassword resets that flag to false on every call.
 */
package com.galdedex.essentialsplus.view.privatebrowser;

import android.Manifest;
import android.app.Activity;
import android.app.ActionBar;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.encryption.ExternalStoragePermissionFragment;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.homeactivity.SpringMenu;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentialsplus.view.webcontroller.ContentDB;
import com.galdedex.essentialsplus.view.webcontroller.SiteDB;
import com.galdedex.essentialsplus.view.webcontroller.WebControllerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class PrivateBrowserOldActivity extends AppCompatActivity implements View.OnClickListener, LicenceKeyDialog.LicenceValidListner, ExternalStoragePermissionFragment.OnFragmentInteractionListener {
    /**
     * User agent used when the desktop view preference is on or the desktop menu entry is picked;
     * sites read this string to choose the desktop layout over the mobile one.
     */
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
    /**
     * Default-browser dialog, kept in a field so the password dialog's cancel button can also
     * close it if it is still showing.
     */
    private AlertDialog defaultBuilder;
    /**
     * User agent set on every create before the desktop preference is checked, so mobile is the
     * starting layout.
     */
    private static final String MOBILE_USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
    /**
     * Intent extra key; checkForAppPassword treats any non-null value under it as a reason to skip
     * one prompt, then removes the extra so only that one check is skipped.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code for the web controller screen and the default-apps settings screens; a
     * RESULT_OK under it sets PASSWORD_ENTERED.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Static, so it is shared by every instance of this activity; true means the next
     * checkForAppPassword call skips the prompt, and that call always sets it back to false.
     */
    private static boolean PASSWORD_ENTERED = false;
    /**
     * Used both for the credential confirmation screen and for the dialer and share chooser
     * launches, so results from all of them go through the same branch of onActivityResult.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Set in onCreate to the opposite of the coming_from_home extra; when true, onResume skips the
     * password check on the shortcut launch path.
     */
    private boolean SHORTCUT_ICON_ENABLE = false;
    /**
     * Request code that onRequestPermissionsResult matches to answer a pending geolocation prompt.
     */
    private static final int RP_ACCESS_LOCATION = 23456;
    /**
     * Captured in onCreateOptionsMenu; of these only the desktop entry is changed (hidden and
     * retitled) there.
     */
    private MenuItem menu1_createShortcut, menu2_setAsDefault, menu3_webControllerSettings, menu4_desktopSite;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Toolbar toolbar;
    private String requestedURL = null;
    /**
     * Static flag raised in onCreate just before the activity finishes because no purchase is
     * recorded.
     */
    public static boolean isLisence = false;
    private EditText mPasswordInputText;
    private boolean mPasswordVerified;
    /**
     * Builds an explicit intent for PrivateBrowserActivity and starts it from the given context; a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PrivateBrowserActivity.class);
        context.startActivity(starter);
    }
    LinearLayout mLinearLayoutForWeb;
    FrameLayout customViewContainer;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private SpringMenu mSpringMenu;
    private String currentLang = "en";
    private String TAG = "privBrowAct";
    Context context;
    private ImageView iconToGoBack;
    /**
     * Substrings read from the ad asset file, one per line; null until the ad blocker preference
     * has been on during a load.
     */
    private ArrayList<String> adKeys;
    /**
     * Volatile because shouldInterceptRequest reads it on a WebView worker thread while
     * readDataForWebControl replaces it on the main thread; the reload builds a new list first and
     * assigns it in one step, so readers see either the old or the new complete list.
     */
    private volatile ArrayList<String> webKeys;
    /**
     * Blocked words from ContentDB; used both for URL substring checks and for in-page find
     * searches.
     */
    private ArrayList<String> contentKeys;
    private Locale locale;
    private boolean isPurchased = false;
    /**
     * True while the in-app password dialog is open, so checkForAppPassword does not stack a
     * second dialog on top.
     */
    private boolean isDialogBoxVisible = false;
    private boolean isFirstTime = true;
    /**
     * Reader, line, file and input are shared fields reused by onCreate, readDataForWebControl and
     * the request interceptor instead of locals.
     */
    BufferedReader reader;
    private FileInputStream input;
    String line;
    File file;
    private final String filename = "ad_keys_to_match.txt";
    private Button mCancelBtn;
    private Button mSubmitBtn;
    private TextInputLayout textInputLayout;
    SiteDB sitedb;
    ContentDB contentdb;
    /**
     * Notifier image names in the public Downloads folder; the download tasks write these files
     * and shouldInterceptRequest streams them back as substitute responses.
     */
    private final String websiteBlockedNotifierImage = "vendoreplussiteblockednotifier.jpg";
    private final String contentBlockedNotifierImage = "vendorepluspgcontentblockednotifier.jpg";
    @BindView(R.id.iv_menu_private_browser)
    ImageView ivPrivateBrowserMenu;
    @BindView(R.id.private_browser_activity_webview)
    WebView webView;
    private SearchView.SearchAutoComplete autoComplete;
    private MenuItem searchInBrowser;
    private SearchView searchView;
    ContentResolver contentResolver;
    /**
     * Last match count reported by the find listener; while the content blocker is on and
     * contentKeys is non-empty, any value above zero makes shouldInterceptRequest replace every
     * request with the content notifier image.
     */
    private int contentMatchFound = 0;
    /**
     * Index of the next blocked word searchElement will look for; onPageFinished resets it to 0
     * for each page.
     */
    private int contentNumber = 0;
    private String currentEnteredURL;
    /**
     * Set when a content notifier image is served; the next back key press then steps back one
     * page and clears it.
     */
    boolean isContentImageShowing = false;
    /**
     * URL reported by onPageStarted, reloaded when the desktop site entry is chosen.
     */
    private String currentPageLoadingURL;
    private View mCustomView;
    private AudioManager audio;
    /**
     * Final URL that hitURL hands to the WebView after adding a scheme.
     */
    private String Address;

    /**
     * Consumes every options item without acting on it; the menu actions are handled by the popup
     * in ShowPrivateBrowserMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Inflates the browser menu into the toolbar, hides the desktop entry, and turns the search
     * item's action view into the address bar that submits typed text to hitURL.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_private_browser, menu);
        menu1_createShortcut = menu.findItem(R.id.actionPrivateBrowserMenu1);
        menu2_setAsDefault = menu.findItem(R.id.actionPrivateBrowserMenu2);
        menu3_webControllerSettings = menu.findItem(R.id.actionPrivateBrowserMenu3);
        menu4_desktopSite = menu.findItem(R.id.actionPrivateBrowserMenu4);
        // The entry stays hidden in the toolbar, but its title still follows the saved view
        // preference below.
        menu4_desktopSite.setVisible(false);
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "website_view_state", false)) {
            menu4_desktopSite.setTitle(getString(R.string.mobile_site));
        } else {
            menu4_desktopSite.setTitle(getString(R.string.desktop_site));
        }

        // The search item's action view becomes the address bar; it must be visible for the
        // lookups below to find its child views.
        searchInBrowser = menu.findItem(R.id.action_private_browser_search);
        searchInBrowser.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchInBrowser);
        searchView.setQueryHint(getString(R.string.type_web_address));
        // FILL_HORIZONTAL lets the address field stretch across the toolbar instead of its default
        // width.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(Gravity.FILL_HORIZONTAL);
        searchView.setLayoutParams(layoutParams);

        // Walks the SearchView's children by position (0, then 2, then 1) to reach the query
        // field; this depends on the appcompat SearchView layout, and a different child order
        // would make these casts fail with ClassCastException.
        LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);
        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // The clear button empties the field, stops any load in progress, clears the query without
        // submitting it (false) and drops focus so the keyboard can close.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etxt = PrivateBrowserOldActivity.this.findViewById(R.id.search_src_text);
                etxt.setText("");
                webView.stopLoading();
                searchView.setQuery("", false);
                searchView.clearFocus();
            }
        });
        // Child 0 of the innermost layout is the query field whose text, colour and size are set
        // below.
        autoComplete = (SearchView.SearchAutoComplete) linearLayout3.getChildAt(0);
        autoComplete.setTextColor(Color.BLACK);
        autoComplete.setTextSize(18);
        autoComplete.setText("https://www..in/");
        // URI input type gives a keyboard suited to typing web addresses.
        autoComplete.setInputType(InputType.TYPE_TEXT_VARIATION_URI);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Reads the action view again from the item; the listeners and settings below apply to
        // this reference.
        searchView = (SearchView) searchInBrowser.getActionView();
        // Both calls keep the field expanded, so the address bar never collapses to an icon.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setGravity(Gravity.CENTER);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) { //While User Presses OK Button Of The KeyBoard
                // Stores the submitted text for hitURL, which adds a scheme when needed; returning
                // false leaves SearchView's own submit handling in place.
                currentEnteredURL = s;
                hitURL();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });

        // Removes the magnifier icon from its parent so it takes no room in front of the address
        // text.
        ImageView magImage = searchView.findViewById(R.id.search_mag_icon);
        ((ViewGroup) magImage.getParent()).removeView(magImage);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets up the window, loads the blocking lists, configures the WebView and installs its
     * chrome, download and client callbacks; the last setWebViewClient call is the one that
     * receives callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the content interceptor, which reads the content resolver through it.
        context = this;

        Log.d(TAG, "onCreate: allocated memory" + Debug.getNativeHeapAllocatedSize());
        isPurchased = SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, false);
        setContentView(R.layout.activity_private_browser);
        toolbar = findViewById(R.id.toolbar_private_browser);
        isPurchased = SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, false);
        setSupportActionBar(toolbar);

        // Hides the title so the toolbar space goes to the address bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Binds progressBar, ivPrivateBrowserMenu and webView; it must run before any line below
        // that touches those fields, or they are still null.
        ButterKnife.bind(this);

        // Storage access is needed because the notifier images are written to and read from the
        // public Downloads folder; without it a permission fragment is added to the layout.
        if (!checkPermission()) {
            checkExternalStoragePermission();
        }
        // FLAG_SECURE stops screenshots and recent-apps thumbnails; the preference defaults to
        // true, so it is on until the user turns it off.
        if (SharedPrefsUtils.getBooleanPreference(this, "screen_shot_blocker", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Read before restoreState and loadUrl run, so it reflects the view's state before either.
        String currentURL = webView.getUrl();
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale and only goes to the
        // network when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.restoreState(savedInstanceState);
        webView.getSettings().setGeolocationEnabled(true);
        // Loads the last visited URL from preferences; the loadUrl(url) further down replaces this
        // load.
        webView.loadUrl(SharedPrefsUtils.getStringPreference(this, "save_last_visited_url"));
        if (currentURL != null) {
            // When the URL contains the checked substring, all WebStorage data and cookies are
            // wiped, the same as onPageFinished does for such pages.
            if (currentURL.contains("google")) {
                WebStorage.getInstance().deleteAllData();
                clearCookiesAndCache(this);
            }
        }

        iconToGoBack = findViewById(R.id.icon_shield_private_browser);
        iconToGoBack.setOnClickListener(this);
        ivPrivateBrowserMenu.setOnClickListener(this);
        // finish() only schedules the close, so the rest of onCreate still runs after this block;
        // the static HomeActivity flag is raised here as confirmExit also does.
        if (!isPurchased) {
            CommonMethods.showCustomToast(this,getString(R.string.myspace_toast), "failure");
            Toast.makeText(this, getString(R.string.myspace_toast), Toast.LENGTH_LONG).show();
            Log.d(TAG, "onCreate: purchase status " + isPurchased);
            isLisence = true;
            finish();
            HomeActivity.PASSWORD_ENTERED = true;
        }

        // Mobile agent first; the desktop preference check below may overwrite it.
        webView.getSettings().setUserAgentString(MOBILE_USER_AGENT);
        // Any failure while loading a list is only logged, so a list not yet reached keeps its
        // earlier value, which is null on first create.
        try {
            // Each line of the asset file is a substring matched against request URLs; an empty
            // line would match every URL, because any string contains the empty string.
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "ad_blocker_state", false)) {
                adKeys = new ArrayList<>();
                reader = new BufferedReader(
                        new InputStreamReader(getAssets().open("ad_keys_to_match.txt")));

                while ((line = reader.readLine()) != null) {
                    adKeys.add(line);
                }
                reader.close();
            }
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "website_blocker_state", false)) {
                // The notifier image is only downloaded when missing; the task runs
                // asynchronously, so the file may not exist yet when the first request is blocked.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), websiteBlockedNotifierImage);
                if (!file.exists()) {
                    new DownloadSiteBlockedImageTask().execute();
                }
                // Copies each stored site address into webKeys for substring and equality checks
                // against request URLs.
                sitedb = new SiteDB(this);
                webKeys = new ArrayList<>();

                for (int i = 0; i < sitedb.webSiteList().size(); i++) {
                    webKeys.add(sitedb.webSiteList().get(i).getSiteAddress());
                }
            }
            // Loads blocked words and makes sure the content notifier image is present, mirroring
            // the site blocker block above.
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "content_blocker_state", false)) {
                File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), contentBlockedNotifierImage);
                if (!file1.exists()) {
                    new DownloadContentBlockedImageTask().execute();
                }
                contentdb = new ContentDB(this);
                contentKeys = new ArrayList<>();
                for (int i = 0; i < contentdb.contentList().size(); i++) {
                    contentKeys.add(contentdb.contentList().get(i).getContent());
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onCreate Exception: " + e);
        }

        // Makes long-press on the WebView call onCreateContextMenu, which offers image download
        // and share.
        registerForContextMenu(webView);
        // Routes the volume keys to the media stream so they adjust page audio and video.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mLinearLayoutForWeb = findViewById(R.id.layout_For_Web_View);
        customViewContainer = findViewById(R.id.custom_View_Container);
        final Intent intent = getIntent();
        // The home screen passes true; shortcut launches pass false, which turns
        // SHORTCUT_ICON_ENABLE on and changes the password path in onResume.
        coming_from_home = getIntent().getBooleanExtra("coming_from_home", false);
        pausedFromHome = false;
        SHORTCUT_ICON_ENABLE = !coming_from_home;
        Log.d(TAG, "onCreate: coming from home " + coming_from_home);
        // A VIEW intent carries the page to open as data; without data the fixed start page is
        // used.
        if (intent.getData() != null)
            url = intent.getData().toString();
        else
            url = "https://www.vendor.example/";
        Log.d(TAG, "onCreate: " + url);
        webView.getSettings().getUseWideViewPort();
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Placeholder client; later setWebViewClient calls replace it, and only the last one
        // receives callbacks.
        webView.setWebViewClient(new WebViewClient());
        // With the desktop preference on, the desktop agent and wide viewport are applied before
        // the page loads; url is loaded again further down.
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "website_view_state", false)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUserAgentString(DESKTOP_USER_AGENT);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webView.loadUrl(url);
        }
        mySwipeRefreshLayout = findViewById(R.id.swipe_refresh_private_browser);

        // Pull to refresh reloads the page and disables the gesture until onProgressChanged at 100
        // or onPageFinished turns it back on, so a second pull cannot start during the load.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        webView.reload();
                        mySwipeRefreshLayout.setEnabled(false);
                    }
                });

        webView.getSettings().setAllowContentAccess(true);
        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Allows audio and video to start without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        // Multiple window support routes script or target-blank window requests to onCreateWindow
        // below.
        webSettings.setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setDatabaseEnabled(false);

        webView.getSettings().setSaveFormData(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A tel: start URL opens the dialer under LOCK_REQUEST_CODE, so its result reaches the
        // credential branch of onActivityResult; the WebView still tries to load the URL.
        if (url.startsWith("tel:")) {
            startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse(url)), LOCK_REQUEST_CODE);
        }
        // geo: URLs go to the maps app by explicit package; if that package cannot handle the
        // intent, nothing is started.
        if (url.contains("geo:")) {
            Log.d(TAG, "shouldOverrideUrlLoading: maps");
            Uri uri = Uri.parse(url);
            Intent newintent = new Intent(Intent.ACTION_VIEW, uri);
            newintent.setPackage("com.google.android.apps.maps");
            if (newintent.resolveActivity(getPackageManager()) != null) {
                startActivity(newintent);
            }

        }

        // Chrome client that drives the progress bar, new windows, geolocation prompts,
        // full-screen video and JavaScript alerts.
        webView.setWebChromeClient(new WebChromeClient() {

            // Created once when the client is built and reused on every progress update to hide
            // the keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // On every progress step the address bar loses focus and the keyboard is hidden;
                // getCurrentFocus() can be null, and the NullPointerException that follows is
                // caught here.
                try {
                    if (searchView != null) {
                        searchView.clearFocus();
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At 100 the bar hides, pull to refresh is re-enabled and the address bar shows
                // the final page URL, replacing whatever text was typed or preset.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    mySwipeRefreshLayout.setEnabled(true);
                    if (searchView != null) {
                        searchView.setQuery(view.getUrl(), false);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Takes the link under the last touch from the hit test and opens it with an
            // ACTION_VIEW intent; returning false means no new WebView is created. With no touched
            // link the extra is null and nothing opens.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result.getExtra();
                Context context = view.getContext();
                if (data != null && context != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    context.startActivity(browserIntent);
                }
                return false;
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // On Android 6 and later without fine location, the runtime permission is
                // requested and the origin and callback are stored for onRequestPermissionsResult;
                // when permission is already held or the device is older, access is granted at
                // once without being retained (false).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(PrivateBrowserOldActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PrivateBrowserOldActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {

                        // No explanation needed, we can request the permission.

                        ActivityCompat.requestPermissions(PrivateBrowserOldActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                RP_ACCESS_LOCATION);

                        mGeolocationOrigin = origin;
                        mGeolocationCallback = callback;
                    }
                } else {
                    callback.invoke(origin, true, false);
                }
            }

            // State for full-screen video: the view shown, its callback, and the orientation and
            // system UI flags to restore when it hides.
            protected FrameLayout mFullscreenContainer;
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;
            private int mOriginalOrientation;
            private int mOriginalSystemUiVisibility;

            // Returns no poster while no full-screen view is showing; otherwise decodes a fixed
            // resource id as the poster bitmap.
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (mCustomView == null) {
                    return null;
                }
                return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
            }

            // A second show request while one view is showing hides the current one instead.
            // Otherwise it saves orientation and UI flags, hides the toolbar, adds the video view
            // over the whole decor view and switches to immersive full screen.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                super.onShowCustomView(view, callback);
                if (mCustomView != null) {
                    onHideCustomView();
                    return;
                }
                mCustomView = view;
                mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                mOriginalOrientation = getRequestedOrientation();
                mCustomViewCallback = callback;

                toolbar.setVisibility(View.GONE);
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            }

            // Reverses onShowCustomView in the opposite order: removes the view, restores UI flags
            // and orientation, shows the toolbar, then tells the WebView the view is gone before
            // dropping the callback.
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(mCustomView);
                mCustomView = null;
                getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                setRequestedOrientation(mOriginalOrientation);
                toolbar.setVisibility(View.VISIBLE);
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }

            // Returning true tells the WebView the alert was handled, so no alert dialog appears
            // for page scripts.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient());
        // Main load of the intent URL or the fixed start page, replacing the saved URL load above.
        webView.loadUrl(url);
        webView.getSettings().setAppCacheEnabled(true);

        final DownloadManager.Request request = URLUtil.isNetworkUrl(url) ? new DownloadManager.Request(Uri.parse(url)) : null;
        // Every download the page starts first shows a confirmation dialog; OK queues it with the
        // system DownloadManager, Cancel only closes the dialog.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //dialog box code here

                View view = LayoutInflater.from(PrivateBrowserOldActivity.this).inflate(R.layout.custom_dialog_layout, null);

                // Transparent window background lets the custom layout's own shape show instead of
                // the default dialog frame.
                final AlertDialog customDialogue = new AlertDialog.Builder(PrivateBrowserOldActivity.this).create();
                customDialogue.setView(view);
                customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                TextView title = view.findViewById(R.id.custom_dialogue_title);
                title.setText(getString(R.string.private_browser_download_title));

                TextView description = view.findViewById(R.id.custom_dialog_description);
                description.setText(getString(R.string.private_browser_download_description));

                Button downloadBtn = view.findViewById(R.id.custom_dialog_btn_1);
                downloadBtn.setText(getString(R.string.ok));

                Button cancelBtn = view.findViewById(R.id.custom_dialog_btn_2);
                cancelBtn.setText(getString(R.string.cancel));

                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Built from the download URL passed to onDownloadStart, which is final so
                        // this click handler can capture it.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.allowScanningByMediaScanner();
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        // enqueue returns at once and the system finishes the download in the
                        // background, showing a notification while running and when done.
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        CommonMethods.showCustomToast(PrivateBrowserOldActivity.this, "Downloading..", "normal");

                        customDialogue.dismiss();
                        CommonMethods.showCustomToast(PrivateBrowserOldActivity.this, getString(R.string.private_browser_download_toast_msg), "normal");
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialogue.dismiss();
                    }
                });

                customDialogue.show();

            }
        });

        // On Lollipop and later the status bar gets the theme colour, the WebView draws on a
        // hardware layer, and mixed content compatibility lets some plain http subresources load
        // on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KitKat
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } else {
            // Devices older than KitKat use a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        webView.setVerticalScrollBarEnabled(true);
        // Final client, so these callbacks are the ones the WebView uses for SSL errors, page
        // events, navigation and request interception.
        webView.setWebViewClient(new WebViewClient() {

            // The WebView waits for proceed or cancel; setCancelable(false) and no outside-touch
            // cancel mean the dialog can only close through one of its two buttons, each of which
            // answers the handler.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                View view1 = LayoutInflater.from(PrivateBrowserOldActivity.this).inflate(R.layout.custom_dialog_layout, null);

                final AlertDialog customDialogue = new AlertDialog.Builder(PrivateBrowserOldActivity.this).create();
                customDialogue.setView(view1);
                customDialogue.setCancelable(false);
                customDialogue.setCanceledOnTouchOutside(false);
                customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                TextView sslTitle = view1.findViewById(R.id.custom_dialogue_title);
                sslTitle.setText(getString(R.string.ssl_dialog_title));

                TextView sslDescription = view1.findViewById(R.id.custom_dialog_description);
                sslDescription.setText(getString(R.string.ssl_private_browser_dialog_msg));

                // The first button, labelled OK, continues loading despite the certificate error;
                // the second cancels the load.
                Button descriptionBtnCancel = view1.findViewById(R.id.custom_dialog_btn_1);
                descriptionBtnCancel.setText(getString(R.string.ok));

                Button yesorNoBtn = view1.findViewById(R.id.custom_dialog_btn_2);
                yesorNoBtn.setText(getString(R.string.cancel));

                descriptionBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialogue.dismiss();
                        handler.proceed();
                    }
                });

                yesorNoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialogue.dismiss();
                        handler.cancel();
                    }
                });
                customDialogue.show();
            }

            // Stops the refresh spinner, clears storage and cookies for matching URLs and sets the
            // activity title to the page title; with the content blocker on it also resets the
            // word index and installs the find listener.
            @Override
            public void onPageFinished(final WebView view, final String url) {
                mySwipeRefreshLayout.setRefreshing(false);
                mySwipeRefreshLayout.setEnabled(true);
                Log.d(TAG, "onPageFinished: ");
                if (url.contains("google")) {
                    Log.d(TAG, "onPageFinished: **");
                    WebStorage.getInstance().deleteAllData();
                    clearCookiesAndCache(PrivateBrowserOldActivity.this);
                }
                Log.d(TAG, "onPageFinished: " + url);
                setTitle(view.getTitle());
                if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "content_blocker_state", false)) {
                    contentNumber = 0;
                    // Each find result with no matches moves to the next blocked word through
                    // searchElement; a result with matches stops the chain and leaves
                    // contentMatchFound above zero for the interceptor.
                    webView.setFindListener(new WebView.FindListener() {
                        @Override
                        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                            contentMatchFound = numberOfMatches;

                            if (contentMatchFound > 0) {
                                Log.d(TAG, "onFindResultReceived: **" + contentMatchFound);
                                return;
                            }
                            // With three words, searches run for indexes 0, 1 and 2; after the
                            // third no-match result contentNumber is 3, this test passes, and
                            // searchElement sees 3 is not below 3 and stops.
                            if (contentNumber <= contentKeys.size()) {
                                searchElement();
                            }
                        }
                    });
                }
            }

            // Only main-frame failures with one of the listed codes swap in the fixed error page;
            // failed images or scripts leave the page as it is.
            @Override
            public void onReceivedError(WebView view, final WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, "onReceivedError: ");

                int errorCode = error.getErrorCode();
                if (request.isForMainFrame() && (errorCode == 404 ||  errorCode == 302 || errorCode == 502 || errorCode == 401 || errorCode == 400 || errorCode == 403 || errorCode == 500 || errorCode == 503
                        || errorCode == 505 || errorCode == -8)) {
                    webView.loadUrl("https://www.vendor-uk.example/androidlive/error_page_android/error_code.html ");
                }
            }

            // A 404 on a stylesheet keeps the page, while a 404 on the main document loads the
            // error page; only the listed 4xx and 5xx codes are handled.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                if (request.isForMainFrame() && (statusCode == 404 || statusCode == 502 || statusCode == 401 || statusCode == 400 || statusCode == 403 || statusCode == 500 || statusCode == 503
                        || statusCode == 505)) {
                    webView.loadUrl("https://www.vendor-uk.example/androidlive/error_page_android/error_code.html ");
                }
            }

            // Older overload used on Android versions before 7.0. Returning true cancels
            // navigation for URLs with the checked marker; tel: and map links start other apps but
            // return false, so the WebView still tries them; anything else goes to handleUri,
            // which returns false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                Log.d(TAG, "shouldOverrideUrlLoading 1: " + url);
                if (url.contains("indiaantivirus")) {
                    Log.d(TAG, "shouldOverrideUrlLoading: indiaAntirus");
                    return true;
                }
                if (url.contains("tel:")) {
                    startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse(url)), LOCK_REQUEST_CODE);
                    return false;
                }
                if (url.contains("geo:") || url.contains("maps.google.com")) {
                    Log.d(TAG, "shouldOverrideUrlLoading: maps");
                    Uri uri1 = Uri.parse(url);
                    Intent newintent = new Intent(Intent.ACTION_VIEW, uri1);
                    newintent.setPackage("com.google.android.apps.maps");
                    if (newintent.resolveActivity(getPackageManager()) != null) {
                        startActivity(newintent);
                    }
                    return false;
                }
                return handleUri(uri);

            }

            // Newer overload; it also stores the target in the activity's url field before the
            // same tel: and geo: handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                Log.d(TAG, "shouldOverrideUrlLoading: ---");
                if (request.getUrl().toString().contains("indiaantivirus")) {
                    Log.d(TAG, "shouldOverrideUrlLoading: indiaAntirus");
                    return true;
                }
                PrivateBrowserOldActivity.this.url = request.getUrl().toString();
                if (PrivateBrowserOldActivity.this.url.contains("tel:")) {
                    startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse(PrivateBrowserOldActivity.this.url)), LOCK_REQUEST_CODE);
                    return false;
                }

                if (PrivateBrowserOldActivity.this.url.contains("geo:")) {
                    Log.d(TAG, "shouldOverrideUrlLoading: maps");
                    Uri uri = Uri.parse(PrivateBrowserOldActivity.this.url);
                    Intent newintent = new Intent(Intent.ACTION_VIEW, uri);
                    newintent.setPackage("com.google.android.apps.maps");
                    if (newintent.resolveActivity(getPackageManager()) != null) {
                        startActivity(newintent);
                    }
                    return false;
                }
                // A link with this exact prefix starts the voice command activity and then still
                // falls through to the intent: check below.
                if (url.toString().contains("intent://search.app.goo.gl/?link=https://assistant.google.com")) {
                    startActivity(new Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // intent: URLs are parsed into an Intent and started; returning true in both paths
                // keeps the WebView from trying to load the intent: text itself.
                if (PrivateBrowserOldActivity.this.url.startsWith("intent") || url.toString().startsWith("intent")) {
                    Log.d(TAG, "shouldOverrideUrlLoading: intent url");
                    Intent intent = null;
                    String fallbackUrl = null;
                    try {
                        // The fallback URL is read right after parsing, so it is available if
                        // startActivity then fails, for example with ActivityNotFoundException; if
                        // parsing itself throws, fallbackUrl stays null and nothing loads.
                        intent = Intent.parseUri(PrivateBrowserOldActivity.this.url, Intent.URI_INTENT_SCHEME);
                        fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // Only allow intents that a web page may start, never an explicit component
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fallbackUrl != null) {
                            webView.loadUrl(fallbackUrl);
                        }
                        return true;
                    }

                }
                return false;
            }

            // Disables pull to refresh while a page loads and records its URL for the desktop
            // toggle.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mySwipeRefreshLayout.setEnabled(false);
                currentPageLoadingURL = url;
                Log.d(TAG, "onPageStarted: " + url);
            }

            // Runs for every resource; the decoded host and port are only logged. A resource URL
            // containing the fixed host makes the main view load the fixed start page instead.
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, "onLoadResource: " + url);
                Uri uri = null;
                uri = Uri.parse(Uri.decode(url));
                String host = uri.getHost(); // host
                int port = uri.getPort(); // port, -1 表示无定义
                String s = String.valueOf(uri.getClass());
                Log.d(TAG, "onLoadResource: host " + host);
                Log.d(TAG, "onLoadResource: port " + port);
                Log.d(TAG, "onLoadResource: s " + s);
                if (url.contains("www.vendor-global.example")) {
                    Log.d(TAG, "onLoadResource: inside");
                    webView.loadUrl("https://www.vendor.example");
                }
                super.onLoadResource(view, url);
            }

            // Called on a WebView worker thread for every request. Checks run in order: tel:, ad
            // list, site list, content list; the first match returns a substitute response, and
            // null from super lets the request load normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // tel: requests also open the dialer from here, under LOCK_REQUEST_CODE.
                if (url.contains("tel:")) {
                    startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse(url)), LOCK_REQUEST_CODE);
                }
                if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "ad_blocker_state", false)) {
                    if (adKeys == null) {
                        final android.os.Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 2000);
                    }
                    for (int i = 0; adKeys != null && i < adKeys.size(); i++) {

                        if (url.contains(adKeys.get(i))) {

                            return new WebResourceResponse("text/javascript", "UTF-8", null);
                        }
                    }
                }
                if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "website_blocker_state", false)) {

                    if (webKeys == null) {
                        final android.os.Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 2000);
                    }
                    for (int i = 0; i < webKeys.size(); i++) {
                        Log.d(TAG, "shouldInterceptRequest: Webkey list content checking : " + webKeys.get(i));
                        // The parsed parts below are only logged; the match test uses the raw URL
                        // string.
                        Uri uri = null;
                        uri = Uri.parse(Uri.decode(url));
                        Uri uri1 = Uri.parse(webKeys.get(i));

                        String host = uri.getHost(); // host
                        String s2 = uri.getAuthority(); //www.jpush.cn:8080
                        int port = uri.getPort(); // port, -1 表示无定义
                        String s = String.valueOf(uri.getClass());
                        Log.d(TAG, "shouldInterceptRequest: host " + host);
                        Log.d(TAG, "shouldInterceptRequest: port " + port);
                        Log.d(TAG, "shouldInterceptRequest: s " + s);
                        String scheme = uri.getScheme(); //http://
                        Log.d(TAG, "shouldInterceptRequest: s1 " + scheme);
                        String userInfo = uri.getUserInfo(); //www.ddd:ww@
                        Log.d(TAG, "shouldInterceptRequest: s2 " + userInfo);
                        String authority = uri.getAuthority();  //www.jpush.cn:8080
                        Log.d(TAG, "shouldInterceptRequest: s3 " + authority);
                        String schemeSpecificPart = uri.getEncodedSchemeSpecificPart(); //www.jpush.cn:8080/sss
                        Log.d(TAG, "shouldInterceptRequest: s4 " + schemeSpecificPart);

                        if (url.contains(webKeys.get(i)) || url.equalsIgnoreCase(webKeys.get(i))) {
                            Log.d(TAG, "shouldInterceptRequest: Blocked Website URL : " + url);
                            Log.d(TAG, "shouldInterceptRequest: Blocked Website host : " + host);
                            // If the notifier image is not on disk yet, the stream stays null and
                            // the response has no body.
                            FileInputStream blockedInput = null;
                            try {
                                File blockedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), websiteBlockedNotifierImage);
                                blockedInput = new FileInputStream(blockedFile);
                                Log.d(TAG, "shouldInterceptRequest1: fileset");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            WebResourceResponse wb = new WebResourceResponse("image/png", "", blockedInput);
                            Log.d(TAG, "shouldInterceptRequest: wb " + wb);
                            return wb;
                        }
                    }
                }
                if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "content_blocker_state", false)) {
                    if (contentKeys == null) {
                        final android.os.Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 2000);
                    }
                    // A URL containing a blocked word, or any request once a page match was found,
                    // gets the content notifier image, and isContentImageShowing is set so the
                    // back key leaves the page.
                    for (int i = 0; i < contentKeys.size(); i++) {
                        if (url.contains(contentKeys.get(i)) || contentMatchFound > 0) {
                            try {
                                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), contentBlockedNotifierImage);
                                input = new FileInputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            isContentImageShowing = true;
                            contentResolver = context.getContentResolver();
                            return new WebResourceResponse("image/png", "", input);
                        }
                    }
                }
                // No substitute needed: the default null response lets the WebView fetch the
                // resource itself.
                return super.shouldInterceptRequest(view, request);
            }
        });

    }

    /**
     * Reloads the blocking lists from the same sources as onCreate; onResume calls it two seconds
     * after resuming so changes made in the web controller screen apply on return. A list whose
     * preference is off keeps its old contents, but shouldInterceptRequest checks the preference
     * first and ignores it.
     */
    private void readDataForWebControl() {
        Log.d(TAG, "readDataForWebControl: called");
        try {
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "ad_blocker_state", false)) {
                adKeys = new ArrayList<>();
                reader = new BufferedReader(
                        new InputStreamReader(getAssets().open("ad_keys_to_match.txt")));

                while ((line = reader.readLine()) != null) {
                    adKeys.add(line);
                }
                reader.close();
            }
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "website_blocker_state", false)) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), websiteBlockedNotifierImage);
                if (!file.exists()) {
                    new DownloadSiteBlockedImageTask().execute();
                }
                sitedb = new SiteDB(this);
                ArrayList<String> newWebKeys = new ArrayList<>();

                for (int i = 0; i < sitedb.webSiteList().size(); i++) {
                    newWebKeys.add(sitedb.webSiteList().get(i).getSiteAddress());
                }
                // Assigned only after the new list is full, so the interceptor never iterates a
                // list that is still being filled.
                webKeys = newWebKeys;
            }
            if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "content_blocker_state", false)) {
                File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), contentBlockedNotifierImage);
                if (!file1.exists()) {
                    new DownloadContentBlockedImageTask().execute();
                }
                contentdb = new ContentDB(this);
                contentKeys = new ArrayList<>();
                for (int i = 0; i < contentdb.contentList().size(); i++) {
                    contentKeys.add(contentdb.contentList().get(i).getContent());
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onCreate Exception: " + e);
        }
    }

    /**
     * Starts an asynchronous find for the word at contentNumber and advances the index; the result
     * comes back to the listener set in onPageFinished, which calls this again when nothing
     * matched. A null list or an index past the end does nothing.
     */
    private void searchElement() {
        try {
            if (contentKeys != null) {
                if (contentNumber < contentKeys.size()) {
                    String stringforCheckingInPage = contentKeys.get(contentNumber);
                    webView.findAllAsync(stringforCheckingInPage);
                    contentNumber++;
                }
            }
        } catch (Throwable e) {
            // A failing search still advances the index, so the chain skips that word instead of
            // retrying it.
            contentNumber++;
            Log.e(TAG, "searchElement: ", e);
        }
    }

    /**
     * Destroys the WebView before the activity goes so its resources are freed; it is null if
     * binding never happened.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the WebView's extra processing and records from the launch extra whether this screen
     * came from home, so the next onResume on that path asks for the password.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: PrivateBrowserActivity");
        webView.onPause();
        String url = webView.getUrl();
        CommonMethods.onPauseDeviceLock(this);
        pausedFromHome = getIntent().getBooleanExtra("coming_from_home",false);
        Log.d(TAG, "onPause: nResume: inre " + pausedFromHome);
    }

    /**
     * Resumes the WebView, schedules the list reload, then picks the password path: a home launch
     * that was paused always checks, otherwise a granted storage permission checks only when not
     * launched from the shortcut, and a missing permission shows the permission fragment instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Created in onResume on the main thread, so the delayed reload also runs on the main
        // thread.
        final android.os.Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readDataForWebControl();
            }
        }, 2000);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "onResume: inresume " + SHORTCUT_ICON_ENABLE +coming_from_home+pausedFromHome);
        // Example: a home launch first resumes with pausedFromHome false and checks only through
        // the else branch; after any pause, onPause sets it true and every later resume checks.
        if (coming_from_home && pausedFromHome ) {
            checkForAppPassword();
        } else {
            if (checkPermission()) {
                if (!SHORTCUT_ICON_ENABLE) {
                    checkForAppPassword();
                }
            } else {
                checkExternalStoragePermission();
            }
        }
    }

    /**
     * Launch flags read in onCreate and onPause; together with SHORTCUT_ICON_ENABLE they decide
     * when onResume asks for a password.
     */
    private boolean coming_from_home = false;
    private boolean pausedFromHome = false;

    /**
     * Function to check if user to password has been entered or not
     */
    private void checkForAppPassword() {
        // Shows the password prompt unless PASSWORD_ENTERED is set, the launch intent carries
        // FROM_PREVIOUS_ACTIVITY, or a dialog is already open. The extra is removed once seen, so
        // only the first check after such a launch is skipped, and PASSWORD_ENTERED is cleared on
        // every call.
        final Intent intent = getIntent();
        String response = intent.getStringExtra(FROM_PREVIOUS_ACTIVITY);
        String shortCutName = intent.getStringExtra("ShortCut");
        Log.d(TAG, "checkForAppPassword: " + response + " " + PASSWORD_ENTERED);
        Log.d(TAG, "checkForAppPassword: shortcut" + shortCutName);
        if (!PASSWORD_ENTERED) {
            if (response == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        PASSWORD_ENTERED = false;
    }

    /**
     * Sets PASSWORD_ENTERED for any returning activity first, so the resume that follows skips the
     * prompt; the credential branch then refines it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        PASSWORD_ENTERED = true;

        // Under LOCK_REQUEST_CODE, OK keeps the flag, RESULT_CANCELED sends the task to the
        // background, and any other code clears the flag; since the dialer and share chooser also
        // use this code, a cancel from them takes the same branch.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
        // Request 55 comes back from application settings opened by createShortcutForVivoDevices
        // and retries creating the shortcut.
        if (requestCode == 55) {
            shortcutIcon();
        }
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            PASSWORD_ENTERED = true;
        }
    }


    /**
     * Prompt user for password
     */
    private void showPasswordPromt() {
        // With the keyguard preference on, the device credential screen is shown under
        // LOCK_REQUEST_CODE. The intent is null below Lollipop or when no secure lock is set,
        // startActivityForResult then throws, and the catch falls back to the in-app password
        // dialog plus a toast.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent i = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this,getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
                e.printStackTrace();
            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }

        }
    }

    private String mSavedPassword;

    /**
     * Shows a non-cancelable password dialog whose buttons decide the outcome: a correct password
     * calls the success hook and closes it, a wrong one clears the field and calls the
     * wrong-attempt hook, and Cancel finishes the activity.
     */
    public boolean enterPasswordPrompt(final Context context, AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View view = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        // On Android 8 and later autofill is excluded for the whole dialog, so autofill services
        // neither fill nor offer to save the password.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        Button btnSubmit = view.findViewById(R.id.password_dialog_submit_btn);
        Button btnCancel = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        TextView passwordText = view.findViewById(R.id.window_password_note_text);
        btnSubmit.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        alertBuilder.setCancelable(false);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before checking, so checkForAppPassword may open a new dialog later even
                // if this one stays up after a wrong entry.
                isDialogBoxVisible = false;
                try {
                    String savedPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String givenPassword = mPasswordInputText.getText().toString();

                    // A NullPointerException from here, such as when no password is stored, is
                    // caught below and only logged, leaving the dialog open.
                    if (savedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else {
                        // An empty field gets the please-enter message; a non-empty wrong entry
                        // counts as a failed attempt.
                        if (givenPassword.isEmpty() || givenPassword.equals("") || givenPassword.equals(null)) {
                            textInputLayout.setError(getString(R.string.please_enter_password));
                        } else {
                            mPasswordInputText.setText("");
                            textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                            CommonMethods.onGaldedexWrongPasswordAttempts(context);
                        }
                    }
                } catch (NullPointerException e) {
                    Log.d(TAG, "onClick: ");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog and the default-browser dialog if it is showing, then
                // finishes, so cancelling the prompt leaves the browser.
                isDialogBoxVisible = false;
                alertBuilder.dismiss();
                if (defaultBuilder != null && defaultBuilder.isShowing()) {
                    defaultBuilder.dismiss();
                }
                finish();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }


    /**
     * Logs the URI and returns false, so the WebView loads the URL itself.
     */
    private boolean handleUri(final Uri uri) {
        Log.i(TAG, "Uri =" + uri);
        String parsedUri = uri.getHost();
        String protocol = uri.getScheme();

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: main");
        // After a content notifier image was served, back steps to the previous page once and
        // clears the flag; consuming the key here means onBackPressed does not run for that press.
        if (isContentImageShowing && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            Log.d(TAG, "onKeyDown: ** " + webView.getUrl());
            isContentImageShowing = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Long-press on an image with a valid URL adds two items: download (id 1) and share (id 122);
     * any other target gets no extra items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String extra = webViewHitTestResult.getExtra();
            Log.d(TAG, "onMenuItemClick: " + extra);
            if (URLUtil.isValidUrl(extra)) {
                Log.d(TAG, "onCreateContextMenu: valid URl");
                menu.setHeaderTitle(webViewHitTestResult.getExtra());
                Log.d(TAG, "onCreateContextMenu: -");
                menu.add(0, 1, 0, getString(R.string.browser_image_downlaod_context)).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                String extra = webViewHitTestResult.getExtra();
                                Log.d(TAG, "onMenuItemClick: " + extra);

                                // Saves the image with the same DownloadManager setup as page
                                // downloads: public Downloads, name guessed from the URL,
                                // notification until completed.
                                if (URLUtil.isValidUrl(extra)) {
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(extra));
                                    request.allowScanningByMediaScanner();
                                    request.allowScanningByMediaScanner();
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(extra, null, null));
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                    dm.enqueue(request);
                                    CommonMethods.showCustomToast(PrivateBrowserOldActivity.this, "Image saved", "normal");
                                } else {
                                    CommonMethods.showCustomToast(PrivateBrowserOldActivity.this, "Invalid image url.", "error");
                                }

                                return false;
                            }
                        });

                menu.add(0, 122, 0, getString(R.string.browser_image_context_share)).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                String extra = webViewHitTestResult.getExtra();
                                Log.d(TAG, "onMenuItemClick: " + extra);
                                try {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    // Shares the image URL as plain text after a fixed prefix
                                    // through a chooser, under LOCK_REQUEST_CODE.
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.browser_image_recommand) + extra);
                                    startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.choose_one)), LOCK_REQUEST_CODE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });

            }
        }
    }

    /**
     * The shield icon asks to confirm leaving; the menu icon opens the popup menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_shield_private_browser:
                confirmExit();
                break;
            case R.id.iv_menu_private_browser:
                ShowPrivateBrowserMenu();

        }
    }

    private String historyUrl;
    String url;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Origin and callback from the geolocation prompt, held until onRequestPermissionsResult
     * answers them.
     */
    private String mGeolocationOrigin;
    private WebStorage webStorage;
    private GeolocationPermissions.Callback mGeolocationCallback;

    /**
     * Shows the browser menu as a popup anchored to the menu icon; each entry's action is handled
     * in the click listener below.
     */
    public void ShowPrivateBrowserMenu() {

        PopupMenu popup = new PopupMenu(this, ivPrivateBrowserMenu);
        popup.inflate(R.menu.menu_private_browser);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionPrivateBrowserMenu1:
                        // Requests the home screen shortcut, then on Android 6 and later shows the
                        // extra settings dialog for one manufacturer; PASSWORD_ENTERED is set so
                        // returning from the system shortcut UI skips the prompt.
                        shortcutIcon();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            createShortcutForVivoDevices();
                        }
                        PASSWORD_ENTERED = true;
                        break;
                    case R.id.actionPrivateBrowserMenu2:
                        // Runs only with a connected network on Android 6 and later: resolves the
                        // default handler for an http URL and offers to change it when it is not
                        // this app's package, otherwise confirms with a toast.
                        if (isNetworkAvailable()) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
                                ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                String currentDefaultPackage = resolveInfo.activityInfo.packageName;

                                if (!currentDefaultPackage.equals("com.galdedex.essentialsplus")) {
                                    wantToMakeDefaultBrowser();
                                }
                                if (currentDefaultPackage.equals("com.galdedex.essentialsplus")) {
                                    CommonMethods.showCustomToast(PrivateBrowserOldActivity.this, getString(R.string.already_default_browser_toast), "success");
                                }
                                Log.d("checkDefaultBrowser", "onCreate: " + currentDefaultPackage);
                            }
                        }
                        break;
                    case R.id.actionPrivateBrowserMenu3:
                        // Opens the web controller with FROM_PREVIOUS_ACTIVITY set; its RESULT_OK
                        // under ACTIVITY_RESULT_CODE sets PASSWORD_ENTERED, and onResume reloads
                        // the lists it may have changed.
                        Intent webControllerIntent = new Intent(PrivateBrowserOldActivity.this,WebControllerActivity.class);
                        webControllerIntent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        startActivityForResult(webControllerIntent, ACTIVITY_RESULT_CODE);
                        break;
                    case R.id.actionPrivateBrowserMenu4:
                        CharSequence title = item.getTitle();
                        // Compares against a literal English title, so it matches only when the
                        // menu title resolves to exactly that text. The desktop branch switches
                        // agent and viewport, reloads the current page, retitles the entry and
                        // saves the preference.
                        if (title.equals("Desktop site")) {

                            WebSettings webSettings = webView.getSettings();
                            webSettings.setUserAgentString(DESKTOP_USER_AGENT);
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setUseWideViewPort(true);
                            webSettings.setLoadWithOverviewMode(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setBuiltInZoomControls(true);
                            webView.loadUrl(currentPageLoadingURL);
                            webView.reload();
                            item.setTitle(getString(R.string.mobile_site));
                            SharedPrefsUtils.setBooleanPreference(PrivateBrowserOldActivity.this, "website_view_state", true);
                        } else if (title.equals("Mobile site")) {

                        }
                        break;
                }
                return false;
            }
        });

        popup.show();
    }


    @Override
    public void onBackPressed() {

        Log.d(TAG, "onBackPressed: 0");


        // canGoBack means the current index is at least 1, so index minus one is a valid history
        // entry; its URL is shown in the address bar before going back.
        if (webView.canGoBack()) {
            Log.d(TAG, "onBackPressed: ");
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            autoComplete.setText("" + historyUrl);
            autoComplete.setSelection(autoComplete.getText().length());
            webView.goBack();
        } else {
            // With no history left, the activity returns RESULT_OK with an empty MyData extra and
            // finishes.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MyData", "");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

        }
    }


    private void hitURL() {

        Log.d(TAG, "hitURL: currentURL" + currentEnteredURL);
        if (currentEnteredURL.contains("http://") || currentEnteredURL.contains("https://")) {
            Address = currentEnteredURL;

        } else {
            if ((currentEnteredURL.contains("google") || currentEnteredURL.contains("Google")) && currentEnteredURL.contains("www")) {
                currentEnteredURL = currentEnteredURL.replace("www.", "");
                Address = "https://" + currentEnteredURL;
            } else {
                Address = "https://" + currentEnteredURL;
            }
            Log.d(TAG, "hitURL: currentURL1" + currentEnteredURL);
        }
        Log.d(TAG, "hitURL: currentURL2" + currentEnteredURL);
        webView.loadUrl(Address);
        Log.d(TAG, "hitURL: " + Address);
        Log.d(TAG, "hitURL: currentURL3" + currentEnteredURL);
        webView.canGoBack();
        webView.requestFocus();
        // Each submit replaces the key listener. On back key up with history the WebView goes back
        // and consumes the event; other keys pass through, and the history URL is computed only
        // for logging.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent i) {
                WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                String historyUrl;
                if (mWebBackForwardList.getCurrentIndex() > 0) {
                    historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                } else {
                    historyUrl = "";
                }
                Log.d(TAG, "onKey: histry**" + historyUrl);
                Log.d(TAG, "onKey: --------------");
                if ((keyCode == KeyEvent.KEYCODE_BACK) && i.getAction() == KeyEvent.ACTION_UP) {

                    if (webView.canGoBack()) {
                        Log.d(TAG, "onKey: 465789");
                        Log.d(TAG, "onKey: check backpressed URL" + webView.getUrl());
                        webView.goBack();

                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Asks before leaving; OK raises HomeActivity's static PASSWORD_ENTERED flag and finishes,
     * Cancel only closes the dialog.
     */
    public void confirmExit() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
        customDialogue.setView(view);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        TextView title = view.findViewById(R.id.custom_dialogue_title);
        title.setText(getString(R.string.private_brower_exit_title));

        TextView description = view.findViewById(R.id.custom_dialog_description);
        description.setText(getString(R.string.private_broswer_exit_msg));

        Button downloadBtn = view.findViewById(R.id.custom_dialog_btn_1);
        downloadBtn.setText(getString(R.string.ok));

        Button cancelBtn = view.findViewById(R.id.custom_dialog_btn_2);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogue.dismiss();
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogue.dismiss();
                HomeActivity.PASSWORD_ENTERED = true;
                finish();
            }
        });

        customDialogue.show();
    }

    /**
     * Offers to open the system screen where the default browser is chosen; the layout is set as a
     * custom title, not as the dialog body.
     */
    private void wantToMakeDefaultBrowser() {

        defaultBuilder = new AlertDialog.Builder(this).create();
        defaultBuilder.setTitle(R.string.browser_default_dial_title);

        final View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
        defaultBuilder.setCustomTitle(view);
        defaultBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        TextView title = view.findViewById(R.id.custom_dialogue_title);
        title.setText(R.string.browser_default_dial_title);

        TextView description = view.findViewById(R.id.custom_dialog_description);
        description.setText(R.string.browser_default_dial_descrption);

        Button ok = view.findViewById(R.id.custom_dialog_btn_1);
        ok.setText(R.string.ok);

        Button cancel = view.findViewById(R.id.custom_dialog_btn_2);
        cancel.setText(R.string.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultBuilder.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceName = Build.MANUFACTURER;
                // On Android 7 and later one manufacturer, matched case-insensitively on
                // Build.MANUFACTURER, gets the general Settings screen and all others get
                // default-apps settings; on older versions OK only closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                        startActivityForResult(new Intent(
                                Settings.ACTION_SETTINGS).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), ACTIVITY_RESULT_CODE);

                    } else {
                        if (deviceName.equalsIgnoreCase("vivo") || deviceName.equalsIgnoreCase("oppo")) {
                            startActivityForResult(new Intent(
                                    Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), ACTIVITY_RESULT_CODE);
                        } else {
                            startActivityForResult(new Intent(
                                    Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), ACTIVITY_RESULT_CODE);

                        }
                    }
                }
                defaultBuilder.dismiss();
            }
        });
        defaultBuilder.show();


    }

    @Override
    public void onValidLicence() {

    }

    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Adds a new permission fragment into its container on each call; commit() applies it
     * asynchronously.
     */
    public void checkExternalStoragePermission() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction moveToPermissionFragmentTransaction = fragmentManager.beginTransaction();
        ExternalStoragePermissionFragment externalStoragePermissionFragment = new ExternalStoragePermissionFragment();
        moveToPermissionFragmentTransaction.add(R.id.framelayout_external_staorage_perm, externalStoragePermissionFragment);
        moveToPermissionFragmentTransaction.commit();
    }


    /**
     * True only when both read and write external storage are granted; either one missing returns
     * false.
     */
    private boolean checkPermission() {
        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readStoragePermission == PackageManager.PERMISSION_GRANTED &&
                writeStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates a home screen shortcut to PrivateBrowserShortCutActivity with coming_from_home
     * false. On Android 8 and later it asks the launcher to pin one when pinning is supported, and
     * it records the shortcut_created preference before that check; older versions send the legacy
     * install-shortcut broadcast.
     */
    private void shortcutIcon() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SharedPrefsUtils.setBooleanPreference(this, "shortcut_created", true);
            Context context = getApplicationContext();
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                // ShortcutInfo requires its intent to have an action, so ACTION_MAIN is set; the
                // FROM_PREVIOUS_ACTIVITY extra lets the launched screen skip one password check.
                Intent intent = new Intent(context, PrivateBrowserShortCutActivity.class).setAction(Intent.ACTION_MAIN);
                intent.putExtra("FLAG", "YES");
                intent.putExtra("coming_from_home", false);
                intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                // A fixed id means repeat requests refer to the same pinned shortcut instead of
                // adding new ids.
                final ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "first")
                        .setIcon(Icon.createWithResource(context, R.drawable.ic_private_browser_icon))
                        .setShortLabel("Vendor browser")
                        .setIntent(intent)
                        .build();
                // The launcher sends this result intent back through the broadcast PendingIntent
                // once the user accepts the pin.
                Intent pinnedShortcutCallbackintent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, pinnedShortcutCallbackintent, 0);
                shortcutManager.requestPinShortcut(shortcutInfo, successCallback.getIntentSender());
            }

        } else {

            Intent shortcutIntent = new Intent(getApplicationContext(), PrivateBrowserShortCutActivity.class);
            shortcutIntent.putExtra("coming_from_home", false);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Vendor Browser");
            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_galdedex_shield);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);
        }
    }

    /**
     * Only when Build.MANUFACTURER equals the checked name, explains the extra step and opens
     * application settings under request code 55; onActivityResult then retries shortcutIcon.
     */
    public void createShortcutForVivoDevices() {
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
            final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
            customDialogue.setView(view);
            customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            TextView title = view.findViewById(R.id.custom_dialogue_title);
            title.setText(getString(R.string.browser_shortcut_dialog_title));

            TextView description = view.findViewById(R.id.custom_dialog_description);
            description.setText(getString(R.string.browser_shortcut_dialog_msg));

            Button downloadBtn = view.findViewById(R.id.custom_dialog_btn_1);
            downloadBtn.setText(getString(R.string.ok));

            Button cancelBtn = view.findViewById(R.id.custom_dialog_btn_2);
            cancelBtn.setText(getString(R.string.cancel));

            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(
                            Settings.ACTION_APPLICATION_SETTINGS), 55);
                    customDialogue.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialogue.dismiss();
                }
            });

            customDialogue.show();
        }

    }

    /**
     * Removes all cookies; on Lollipop and later the removal is asynchronous with no callback,
     * older versions remove them synchronously. createInstance sets up the sync manager that
     * CookieManager needs on older versions.
     */
    public void clearCookiesAndCache(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);

        }
        else
        {
            cookieManager.removeAllCookie();
        }
    }


    /**
     * Answers a pending geolocation prompt; access is allowed only if the first result is granted,
     * and an empty result array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RP_ACCESS_LOCATION) {
            boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // A grant sets PASSWORD_ENTERED, so the next checkForAppPassword, which can run when
            // the activity resumes after the permission dialog, skips the prompt.
            if (allow) {
                PASSWORD_ENTERED = true;
            }
            if (mGeolocationCallback != null) {
                mGeolocationCallback.invoke(mGeolocationOrigin, allow, false);
            }

        }
    }

    /**
     * Queues a system download of the site notifier image into public Downloads, over Wi-Fi or
     * mobile data but not roaming. doInBackground returns as soon as the request is queued, so the
     * file appears later and the interceptor serves an empty body until then.
     */
    private class DownloadSiteBlockedImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {

            File direct = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            // Creates the public Downloads folder if missing so the DownloadManager destination
            // path exists.
            if (!direct.exists()) {
                direct.mkdirs();
            }
            DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/Vendor%20Android%20Essentials%20Plus%2FFeaturesResources%2Fprivate%20browser%2FBlock%20Content_1(1).png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            Log.d(TAG, "doInBackground: image downloaded");
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Demo")
                    .setDescription("Something useful.")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "vendoreplussiteblockednotifier.jpg");

            mgr.enqueue(request);
            return null;
        }

    }

    /**
     * Same as the site task but for the content notifier image, which the content branch of
     * shouldInterceptRequest streams back.
     */
    private class DownloadContentBlockedImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {

            File direct = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            if (!direct.exists()) {
                direct.mkdirs();
            }
            DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/Vendor%20Android%20Essentials%20Plus%2FFeaturesResources%2Fprivate%20browser%2Fblock%20content%20Vendor.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Demo")
                    .setDescription("Something useful.")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "vendorepluspgcontentblockednotifier.jpg");

            mgr.enqueue(request);
            return null;
        }
    }
}
