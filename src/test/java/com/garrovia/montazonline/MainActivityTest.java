/*
 * Robolectric tests that start MainActivity and check its tabs, WebViews and back key. Each test
 * builds the activity, then plays the web engine by calling the WebViewClient that the shadow
 * WebView holds. It reads each tab's loaded flag back through Application's preferences. A test
 * passes or fails on the address each WebView was last given, on whether the client was replaced,
 * and on view visibility and colours.
 */
package com.garrovia.montazonline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrovia.montazonline.Utils.CommanConstants;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The four arrays are indexed by tab position 0 to 3, so the same index means the same tab in
     * each; keep them in the same order.
     */
    private static final String[] URLS = {CommanConstants.tab1_home_url, CommanConstants.tab2_new_order_url,
            CommanConstants.tab3_become_member_url, CommanConstants.tab4_about};
    private static final int[] WEBVIEWS = {R.id.webview1, R.id.webview2, R.id.webview3, R.id.webview4};
    private static final int[] FRAMES = {R.id.fm_webview1, R.id.fm_webview2, R.id.fm_webview3, R.id.fm_webview4};
    private static final int[] FLAGS = {R.string.tab1_loaded, R.string.tab2_loaded, R.string.tab3_loaded, R.string.tab4_loaded};

    /**
     * JUnit makes a new test instance for each test method, so each test starts on a freshly
     * set-up activity; some tests reassign it after changing connectivity or finishing it.
     */
    private MainActivity activity = start();

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebView web(int tab) {
        return activity.findViewById(WEBVIEWS[tab]);
    }

    private String url(int tab) {
        // Null means the WebView was never asked to load anything, and the tests use that as "not
        // loaded".
        return shadowOf(web(tab)).getLastLoadedUrl();
    }

    private WebViewClient client(int tab) {
        // The tests treat a different client object as a sign that the tab was loaded again.
        return shadowOf(web(tab)).getWebViewClient();
    }

    /** Plays the web engine: the tab's page starts and finishes. */
    private void finish(int tab) {
        // Started comes before finished, in the order the engine reports them, and both get the
        // address the tab was given.
        client(tab).onPageStarted(web(tab), url(tab), null);
        client(tab).onPageFinished(web(tab), url(tab));
    }

    private String flag(int tab) {
        // The test expects "1" after the tab's page finished and "0" after a failed page.
        return Application.getPreferences(activity.getString(FLAGS[tab]));
    }

    private TabLayout.Tab tabAt(int tab) {
        return ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(tab);
    }

    private void select(int tab) {
        tabAt(tab).select();
    }

    private TextView tab(int tab) {
        return (TextView) tabAt(tab).getCustomView();
    }

    private int background(int tab) {
        // The cast assumes the tab view's background is a plain ColorDrawable.
        return ((ColorDrawable) tab(tab).getBackground()).getColor();
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Each page finishing loads the next tab, down to tab 4. */
    private void chain() {
        // Each step first checks that the tab already has its address, so finishing tab n must be
        // what gives tab n+1 its address; tab 0 gets its address when the activity starts.
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(URLS[tab], url(tab));
            finish(tab);
            assertEquals("1", flag(tab));
        }
    }

    @Test
    public void startShowsFourTabsWithHomeSelectedAndLoading() {
        // Every label holds exactly one newline, so each tab shows two text lines; "Become
        // \nMember" splits across them.
        String[] labels = {"Home\n", "New Order\n", "Become \nMember", "More...\n"};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(labels[tab], tab(tab).getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab needs an icon above
            // its text.
            assertNotNull(tab(tab).getCompoundDrawables()[1]);
            assertEquals(color(R.color.white), tab(tab).getCurrentTextColor());
            assertEquals(color(tab == 0 ? R.color.colorTheme : R.color.colorThemeLight), background(tab));
        }
        assertEquals(color(R.color.colorTheme), activity.getWindow().getStatusBarColor());
        assertEquals(URLS[0], url(0));
        assertTrue(web(0).getSettings().getJavaScriptEnabled());
        // Only Home loads at start; the second tab stays without an address until Home finishes.
        assertNull(url(1));
        client(0).onPageStarted(web(0), URLS[0], null);
        assertTrue(shown(R.id.progressbarMain));
    }

    @Test
    public void finishedPagesPreloadTheNextTabOnce() {
        chain();
        WebViewClient loaded = client(1);
        // Finishing Home a second time and then selecting the second tab must leave that tab's
        // client unchanged, so the tab is not loaded twice.
        finish(0);
        select(1);
        assertSame(loaded, client(1));
    }

    @Test
    public void selectingATabShowsAndLoadsOnlyThatTab() {
        int left = 0;
        // The order 1, 2, 3, 0 ends back on Home, and left keeps the previous selection, whose
        // background must turn light again.
        for (int tab : new int[]{1, 2, 3, 0}) {
            select(tab);
            for (int other = 0; other < 4; other++) {
                assertEquals(other == tab, shown(FRAMES[other]));
                assertEquals(other == tab, shown(WEBVIEWS[other]));
            }
            assertTrue(shown(R.id.webviews));
            assertFalse(shown(R.id.frame_abouts));
            assertEquals(URLS[tab], url(tab));
            assertEquals(color(R.color.colorTheme), background(tab));
            assertEquals(color(R.color.colorThemeLight), background(left));
            left = tab;
        }
        // A tab whose page has started but not finished must keep its client when it is selected
        // again.
        client(2).onPageStarted(web(2), URLS[2], null);
        WebViewClient inFlight = client(2);
        select(2);
        assertSame(inFlight, client(2));
    }

    @Test
    public void pullingDownReloadsTheTabAndClearsTheSpinner() throws Exception {
        // The pull's spinner animation hands the refresh to this listener when it ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so reflection is needed; calling onRefresh directly skips the
        // spinner animation.
        listener.setAccessible(true);
        // Each pair is a tab index and the id of the refresh layout that wraps that tab's WebView.
        int[][] tabs = {{0, R.id.refreshLayout1}, {2, R.id.refreshLayout3}, {3, R.id.refreshLayout4}};
        for (int[] tab : tabs) {
            SwipeRefreshLayout layout = activity.findViewById(tab[1]);
            // Turning the spinner on first means the later isRefreshing check proves the refresh
            // handler turned it off.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            // The count is exactly 1 because each tab in the list is pulled only once.
            assertEquals(1, shadowOf(web(tab[0])).getReloadInvocations());
            assertFalse(layout.isRefreshing());
        }
    }

    @Test
    public void aFailedPageStopsTheChainAndLoadsAgainWhenSelected() {
        finish(0);
        client(1).onPageStarted(web(1), URLS[1], null);
        // WebResourceRequest is an interface, so a proxy stands in for it: getUrl returns the
        // second tab's address, and every other call returns true, so checks such as
        // isForMainFrame see a main-frame request.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(URLS[1]) : true);
        WebViewClient failed = client(1);
        failed.onReceivedError(web(1), request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "host not found";
            }
        });
        // The engine still reports the failed page as finished.
        failed.onPageFinished(web(1), URLS[1]);
        // After the failure the tab's spinner is hidden, its flag reads "0", and the third tab
        // never gets an address, so the chain stops there.
        assertFalse(shown(R.id.progressbarMain2));
        assertEquals("0", flag(1));
        assertNull(url(2));
        select(1);
        // Selecting the failed tab must load it again with a new client.
        assertNotSame(failed, client(1));
    }

    @Test
    public void offlineNothingLoadsUntilSelectedOnline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes checkInternet return false, and the activity is
        // started again so that its setup sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity = start();
        select(1);
        assertNull(url(0));
        assertNull(url(1));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Back online, selecting Home gives it its address; until this point url(0) was null.
        select(0);
        assertEquals(URLS[0], url(0));
    }

    @Test
    public void backAsksBeforeExiting() {
        // With no back listener set, the back key opens the exit dialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Are you sure you want to exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(color(R.color.colorBlack), dialog.getButton(Dialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(color(R.color.colorBlack), dialog.getButton(Dialog.BUTTON_NEGATIVE).getCurrentTextColor());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted, so isFinishing is read after the
        // dialog has handled the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBackListenerTakesTheBackKey() {
        boolean[] called = {false};
        // Once a listener is set, the back key goes to it and no dialog appears.
        activity.setOnBackPressedListener(() -> called[0] = true);
        activity.onBackPressed();
        assertTrue(called[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewStartLoadsEveryTabAgain() {
        // The flags set to "1" by the first activity must not stop a new activity from loading
        // every tab again.
        chain();
        activity.finish();
        activity = start();
        chain();
    }

    @Test
    public void linksAndTouchesStayInTheWebView() {
        // A false result lets the WebView load the link itself, and a false onTouch leaves the
        // touch to the WebView.
        assertFalse(client(0).shouldOverrideUrlLoading(web(0), URLS[1]));
        long now = SystemClock.uptimeMillis();
        assertFalse(shadowOf(web(0)).getOnTouchListener().onTouch(web(0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
