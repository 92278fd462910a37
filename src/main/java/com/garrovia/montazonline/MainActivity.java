/*
 * Shows four web pages, one per tab, each in its own WebView, and loads them one after another in
 * the background. Loading starts with tab 1 in onCreate. Each successful finish in
 * setWebViewMain's WebViewClient starts the next tab's page, and selecting a tab loads its page if
 * that page is neither loaded nor loading. Two pieces of state guard every load: the in-memory
 * tabNloading ints, which are 1 while a load runs, and the tabN_loaded preference, which is "1"
 * after a successful finish. Tab selection otherwise only toggles which frames and WebViews are
 * visible. Back either goes to a registered listener or asks before closing.
 */
package com.garrovia.montazonline;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.garrovia.montazonline.Utils.CommanConstants;

/**
 * Keeps every tab's state in fields, so the tab listener and each WebViewClient's callbacks read
 * and write the same flags.
 */
public class MainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    /**
     * One WebView per tab: mWebviewN belongs to tabIndex N and to tab position N - 1.
     */
    private WebView mWebview1, mWebview2, mWebview3, mWebview4;
    /**
     * Pull-to-refresh wrappers exist only for tabs 1, 3 and 4, so every tab 2 branch below leaves
     * the refresh layout out.
     */
    SwipeRefreshLayout refreshLayout1, refreshLayout3, refreshLayout4;
    /**
     * Each fm_webviewN frame is shown or hidden together with mWebviewN. webviews and frame_abouts
     * are the two top-level panes, and every tab selection shows webviews and hides frame_abouts.
     */
    FrameLayout frame_main, frame_abouts, fm_webview1, fm_webview2, fm_webview3, fm_webview4, webviews;

    /**
     * Per-tab load spinners: progressbarMain belongs to tab 1 and progressbarMainN to tab N. Each
     * is shown in onPageStarted and hidden on finish or error.
     */
    ProgressBar progressbarMain;
    ProgressBar progressbarMain2;
    ProgressBar progressbarMain3;
    ProgressBar progressbarMain4;

    /**
     * Set to 1 by onPageStarted and back to 0 by onPageFinished or onReceivedError. While it is 1,
     * neither tab selection nor the onPageFinished chain starts a second load of the same tab.
     */
    int tab1loading = 0;
    int tab2loading = 0;
    int tab3loading = 0;
    int tab4loading = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The flags describe this activity's WebViews, so every start loads every tab again.
        for (int flag : new int[]{R.string.tab1_loaded, R.string.tab2_loaded, R.string.tab3_loaded, R.string.tab4_loaded})
            Application.setPreferences(getString(flag), "0");
        refreshLayout4 = findViewById(R.id.refreshLayout4);
        refreshLayout3 = findViewById(R.id.refreshLayout3);
        refreshLayout1 = findViewById(R.id.refreshLayout1);

        // reload() raises onPageStarted, which shows the tab's own progress bar. The swipe spinner
        // is therefore switched off at once instead of waiting for the page.
        refreshLayout4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebview4.reload();
                refreshLayout4.setRefreshing(false);
            }
        });
        refreshLayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebview3.reload();
                refreshLayout3.setRefreshing(false);
            }
        });
        refreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebview1.reload();
                refreshLayout1.setRefreshing(false);
            }
        });
        fm_webview4 = findViewById(R.id.fm_webview4);
        fm_webview3 = findViewById(R.id.fm_webview3);
        fm_webview2 = findViewById(R.id.fm_webview2);
        fm_webview1 = findViewById(R.id.fm_webview1);
        progressbarMain = findViewById(R.id.progressbarMain);
        progressbarMain2 = findViewById(R.id.progressbarMain2);
        progressbarMain3 = findViewById(R.id.progressbarMain3);
        progressbarMain4 = findViewById(R.id.progressbarMain4);
        // MULTIPLY tints the indeterminate animation with the light theme colour, and the same
        // tint is applied to all four bars.
        progressbarMain.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorThemeLight), PorterDuff.Mode.MULTIPLY);
        progressbarMain2.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorThemeLight), PorterDuff.Mode.MULTIPLY);
        progressbarMain3.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorThemeLight), PorterDuff.Mode.MULTIPLY);
        progressbarMain4.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorThemeLight), PorterDuff.Mode.MULTIPLY);
        // setStatusBarColor exists only from API 21, and the colour only takes effect while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorTheme));
        }
        webviews = findViewById(R.id.webviews);
        frame_abouts = findViewById(R.id.frame_abouts);

        tabLayout = findViewById(R.id.sliding_tabs);
        frame_main = findViewById(R.id.frame_main);
        mWebview1 = findViewById(R.id.webview1);
        mWebview2 = findViewById(R.id.webview2);
        mWebview3 = findViewById(R.id.webview3);
        mWebview4 = findViewById(R.id.webview4);

        // Tab position p belongs to tabIndex p + 1. For example, "Become Member" at position 2
        // loads mWebview3 with tabIndex 3.
        tabLayout.addTab(tabLayout.newTab().setText("Home"), 0);
        tabLayout.addTab(tabLayout.newTab().setText("New Order"), 1);
        tabLayout.addTab(tabLayout.newTab().setText("Become Member"), 2);
        tabLayout.addTab(tabLayout.newTab().setText("More..."), 3);

        // Only tab 1 is loaded here. Tabs 2 to 4 are reached through the onPageFinished chain or
        // by selecting them.
        setWebViewMain(mWebview1, 1);
        createTabIcons();
        // Needs the custom views set by createTabIcons, because getCustomView returns null before
        // that. The first tab is already selected when the listener below is attached, so its
        // highlight is set by hand here.
        TextView tabHome = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab);
        tabHome.setTextColor(getResources().getColor(R.color.white));
        tabHome.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The selected tab gets the dark theme background and onTabUnselected puts the
                // light one back, so one tab at a time is dark.
                TextView selectedtab = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab);
                selectedtab.setTextColor(getResources().getColor(R.color.white));
                selectedtab.setBackgroundColor(getResources().getColor(R.color.colorTheme));
                if (position == 0) {
                    webviews.setVisibility(View.VISIBLE);
                    frame_abouts.setVisibility(View.GONE);
                    // Loads only if the tab is not marked "1" and no load is running. After a
                    // failed or offline attempt both values are 0, so selecting the tab tries
                    // again; during a chained background load tab1loading is 1, so nothing new
                    // starts.
                    if (!"1".equals(Application.getPreferences(getString(R.string.tab1_loaded)))) {
                        if (tab1loading == 1) {
                            // skip loading
                        } else {
                            setWebViewMain(mWebview1, position + 1);
                        }
                    }

                    // Each branch sets all eight views, so the previous tab's views are hidden
                    // whichever tab it was.
                    fm_webview1.setVisibility(View.VISIBLE);
                    fm_webview4.setVisibility(View.GONE);
                    fm_webview3.setVisibility(View.GONE);
                    fm_webview2.setVisibility(View.GONE);
                    mWebview1.setVisibility(View.VISIBLE);
                    mWebview2.setVisibility(View.GONE);
                    mWebview3.setVisibility(View.GONE);
                    mWebview4.setVisibility(View.GONE);

                }
                // Same steps as position 0, for tab 2, except that the views are switched before
                // the load check.
                if (position == 1) {
                    webviews.setVisibility(View.VISIBLE);
                    frame_abouts.setVisibility(View.GONE);
                    fm_webview2.setVisibility(View.VISIBLE);
                    fm_webview4.setVisibility(View.GONE);
                    fm_webview3.setVisibility(View.GONE);
                    fm_webview1.setVisibility(View.GONE);
                    mWebview1.setVisibility(View.GONE);
                    mWebview2.setVisibility(View.VISIBLE);
                    mWebview3.setVisibility(View.GONE);
                    mWebview4.setVisibility(View.GONE);
                    if (!"1".equals(Application.getPreferences(getString(R.string.tab2_loaded)))) {
                        if (tab2loading == 1) {
                            // skip loading
                        } else {
                            setWebViewMain(mWebview2, position + 1);
                        }
                    }


                }
                // Position 2 shows and loads tab 3, with the same guard against double loading.
                if (position == 2) {
                    webviews.setVisibility(View.VISIBLE);
                    frame_abouts.setVisibility(View.GONE);

                    fm_webview3.setVisibility(View.VISIBLE);
                    fm_webview4.setVisibility(View.GONE);
                    fm_webview2.setVisibility(View.GONE);
                    fm_webview1.setVisibility(View.GONE);
                    mWebview1.setVisibility(View.GONE);
                    mWebview2.setVisibility(View.GONE);
                    mWebview3.setVisibility(View.VISIBLE);
                    mWebview4.setVisibility(View.GONE);
                    if (!"1".equals(Application.getPreferences(getString(R.string.tab3_loaded)))) {
                        if (tab3loading == 1) {
                            // skip loading
                        } else {
                            setWebViewMain(mWebview3, position + 1);
                        }
                    }


                }
                // Position 3 shows and loads tab 4, the last tab, which starts no further load
                // when it finishes.
                if (position == 3) {
                    webviews.setVisibility(View.VISIBLE);

                    frame_abouts.setVisibility(View.GONE);

                    if (!"1".equals(Application.getPreferences(getString(R.string.tab4_loaded)))) {
                        if (tab4loading == 1) {
                            // skip loading
                        } else {
                            setWebViewMain(mWebview4, position + 1);
                        }
                    }
                    fm_webview4.setVisibility(View.VISIBLE);
                    fm_webview3.setVisibility(View.GONE);
                    fm_webview2.setVisibility(View.GONE);
                    fm_webview1.setVisibility(View.GONE);
                    mWebview1.setVisibility(View.GONE);
                    mWebview2.setVisibility(View.GONE);
                    mWebview3.setVisibility(View.GONE);
                    mWebview4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The text stays white and only the background returns to the light colour that
                // createTabIcons gave every tab.
                TextView unselectedTab = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab);
                unselectedTab.setTextColor(getResources().getColor(R.color.white));
                unselectedTab.setBackgroundColor(getResources().getColor(R.color.colorThemeLight));
            }

            // Reselecting a tab does nothing, so it never reloads the page; reloads come only from
            // pull-to-refresh on tabs 1, 3 and 4.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * When set, this listener takes over the Back key entirely and the exit dialog is not shown.
     */
    protected OnBackPressedListener onBackPressedListener;

    /**
     * Passing null brings the exit dialog back, since onBackPressed checks for null.
     */
    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null)
            onBackPressedListener.doBack();
        else
            this.exitApp();
    }

    /**
     * Asks for confirmation before finishing the activity. "No" has a null listener, so it only
     * closes the dialog.
     */
    void exitApp() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
        // getButton returns the dialog buttons only after the dialog has been shown, so their
        // colours are set after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorBlack));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Replaces each tab's default view with a custom_tab TextView that carries the label with an
     * icon above it. All four start with the light, unselected background.
     */
    private void createTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // The trailing newline makes every label two lines long, matching the two-line "Become
        // \nMember".
        tabOne.setText("Home\n");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home, 0, 0);
        tabOne.setBackgroundColor(getResources().getColor(R.color.colorThemeLight));
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("New Order\n");
        tabTwo.setBackgroundColor(getResources().getColor(R.color.colorThemeLight));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cart, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText("Become \nMember");
        tabThree.setBackgroundColor(getResources().getColor(R.color.colorThemeLight));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);


        TextView tabFour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabFour.setText("More...\n");
        tabFour.setBackgroundColor(getResources().getColor(R.color.colorThemeLight));
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.about, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabFour);


    }

    /**
     * Prepares mWebview for tab tabIndex (1 to 4) and starts loading its page if the device is
     * online. Each call installs a new WebViewClient whose callbacks capture tabIndex, update that
     * tab's flag, progress bar and preference, and on success start the next tab. Calling it again
     * on the same WebView replaces the earlier touch listener and clients.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    void setWebViewMain(WebView mWebview, final int tabIndex) {
        // Enabled before the loadUrl call below, so scripts run on the very first load.
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Logs the hit-test result of every touch. Returning false leaves the event to the
        // WebView, so scrolling and taps keep working.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                Log.e("Element Clicked Detail", "getExtra = " + hr.getExtra() + "\t\t Type=" + hr.getType());
                return false;
            }
        });
        // Every callback branches on the captured tabIndex to pick which tab's flag, spinner,
        // refresh layout and preference it changes.
        mWebview.setWebViewClient(new WebViewClient() {
            // This four-argument error callback is also reached from the newer callback further
            // down. It ends the tab's load: it clears tabNloading so that onPageFinished will not
            // mark the tab loaded, hides the spinner and keeps the preference at "0".
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (tabIndex == 1) {
                    tab1loading = 0;
                    refreshLayout1.setRefreshing(false);
                    progressbarMain.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab1_loaded), "0");
                } else if (tabIndex == 2) {
                    tab2loading = 0;
                    progressbarMain2.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab2_loaded), "0");

                }
                if (tabIndex == 3) {
                    refreshLayout3.setRefreshing(false);
                    tab3loading = 0;
                    progressbarMain3.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab3_loaded), "0");
                }
                if (tabIndex == 4) {
                    refreshLayout4.setRefreshing(false);
                    tab4loading = 0;
                    progressbarMain4.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab4_loaded), "0");
                }


            }

            // Any page start marks the tab as loading and not loaded until it finishes. That
            // covers the first load, a pull-to-refresh reload and navigation inside the page.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The if-else pair and the separate ifs each match at most one tabIndex, because
                // the four values differ.
                if (tabIndex == 1) {
                    tab1loading = 1;
                    refreshLayout1.setRefreshing(false);
                    progressbarMain.setVisibility(View.VISIBLE);
                    Application.setPreferences(getString(R.string.tab1_loaded), "0");
                } else if (tabIndex == 2) {
                    tab2loading = 1;
                    progressbarMain2.setVisibility(View.VISIBLE);
                    Application.setPreferences(getString(R.string.tab2_loaded), "0");
                }
                if (tabIndex == 3) {
                    refreshLayout3.setRefreshing(false);
                    tab3loading = 1;
                    progressbarMain3.setVisibility(View.VISIBLE);
                    Application.setPreferences(getString(R.string.tab3_loaded), "0");
                }
                if (tabIndex == 4) {
                    refreshLayout4.setRefreshing(false);
                    tab4loading = 1;
                    progressbarMain4.setVisibility(View.VISIBLE);
                    Application.setPreferences(getString(R.string.tab4_loaded), "0");
                }
            }

            // Finishing one tab starts the next one unless it has already loaded or is loading
            // now: 1 loads 2, 2 loads 3, 3 loads 4. A load that onReceivedError ended (its
            // tabNloading back at 0) is not marked loaded and does not continue the chain.
            public void onPageFinished(WebView view, String url) {
                if (tabIndex == 1 && tab1loading == 1) {
                    tab1loading = 0;
                    refreshLayout1.setRefreshing(false);
                    progressbarMain.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab1_loaded), "1");
                    // Example: tab 1 finishes while tab 2's preference is "0" and tab2loading is
                    // 0, so mWebview2 starts loading. Had the user already opened tab 2,
                    // tab2loading would be 1 and no second load would start.
                    if (!"1".equalsIgnoreCase(Application.getPreferences(getString(R.string.tab2_loaded))) && tab2loading == 0)
                        setWebViewMain(mWebview2, 2);
                } else if (tabIndex == 2 && tab2loading == 1) {
                    tab2loading = 0;
                    progressbarMain2.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab2_loaded), "1");

                    if (!"1".equalsIgnoreCase(Application.getPreferences(getString(R.string.tab3_loaded))) && tab3loading == 0)
                        setWebViewMain(mWebview3, 3);
                } else if (tabIndex == 3 && tab3loading == 1) {
                    refreshLayout3.setRefreshing(false);
                    tab3loading = 0;
                    progressbarMain3.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab3_loaded), "1");
                    if (!"1".equalsIgnoreCase(Application.getPreferences(getString(R.string.tab4_loaded))) && tab4loading == 0)
                        setWebViewMain(mWebview4, 4);
                } else if (tabIndex == 4 && tab4loading == 1) {
                    refreshLayout4.setRefreshing(false);
                    tab4loading = 0;
                    progressbarMain4.setVisibility(View.GONE);
                    // Tab 4 is the end of the chain, so nothing further is loaded.
                    Application.setPreferences(getString(R.string.tab4_loaded), "1");
                }
                super.onPageFinished(view, url);
            }

            // Called from API 23 onward, with the failing request available.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Only the page itself failing fails the tab; a missing image or script does not.
                if (!req.isForMainFrame()) return;
                // Redirect to deprecated method, so you can use it in all SDK versions
                if (tabIndex == 1) {
                    tab1loading = 0;
                    refreshLayout1.setRefreshing(false);
                    progressbarMain.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab1_loaded), "0");
                } else if (tabIndex == 2) {
                    tab2loading = 0;
                    progressbarMain2.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab2_loaded), "0");

                } else if (tabIndex == 3) {
                    tab3loading = 0;
                    refreshLayout3.setRefreshing(false);
                    progressbarMain3.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab3_loaded), "0");
                } else if (tabIndex == 4) {
                    refreshLayout4.setRefreshing(false);
                    tab4loading = 0;
                    progressbarMain4.setVisibility(View.GONE);
                    Application.setPreferences(getString(R.string.tab4_loaded), "0");
                }
                // Passes the error's code, description and URL to the four-argument handler above,
                // which sets the same tab state.
                onReceivedError(view,
                        rerr.getErrorCode(), rerr.getDescription().toString(),
                        req.getUrl().toString());
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Logs each URL the page navigates to.
                Log.e("shouldOverr:::", url + "\nresult" + view.getHitTestResult() + "\n::::::::::::;::::::::::::::::::END ");
                // The default result lets the WebView open the link itself instead of handing it
                // elsewhere.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // evaluateJavascript exists only from API 19, and the returned string is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.evaluateJavascript("javascript:ShowSingleSubCategory();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.e("evaluateJS:::", s + "\nEND_evaluateJS ");
                        }
                    });
        }
        mWebview.setWebChromeClient(new WebChromeClient());
        // When offline nothing is loaded and onPageStarted never runs, so the tab's flag and
        // preference stay at 0. The next selection of that tab then calls this method again; for
        // tab 1 at startup it also means the background chain does not start.
        if (CommanConstants.checkInternet(Application.get())) {
            // A tabIndex outside 1 to 4 loads nothing.
            if (tabIndex == 1)
                mWebview.loadUrl(CommanConstants.tab1_home_url);
            else if (tabIndex == 2) {
                mWebview.loadUrl(CommanConstants.tab2_new_order_url);
            } else if (tabIndex == 3)
                mWebview.loadUrl(CommanConstants.tab3_become_member_url);
            else if (tabIndex == 4)
                mWebview.loadUrl(CommanConstants.tab4_about);
        }
    }
}
