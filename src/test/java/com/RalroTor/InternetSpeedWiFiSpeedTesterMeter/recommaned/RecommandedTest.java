package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.PhotosTest;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import feedserver.FeedServer;

/** The recommended-apps screen against the stand-in feed server. */
@RunWith(RobolectricTestRunner.class)
public class RecommandedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FeedServer server;
    private static final String[] TABS = {"Home", "Top App", "New App", "Entertainment", "Tools", "Photography", "Communication", "Games"};
    private static final int[] RANGES = {100, 200, 300, 400, 500, 600, 700, 800};

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as HomeScreen hands it on from the splash screen
        com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager.screenWidth = 480;
        List<String> lines = new ArrayList<>();
        for (int range : RANGES) {
            for (int uid : new int[]{range, range + 3, range + 4, range + 5}) {
                lines.add(uid + "\ticon" + uid + ".png\tApp " + uid + "\thttps://store.example/details?id=example.app" + uid);
            }
        }
        lines.add("106\ticon106.png\tThis app\thttps://store.example/details?id=" + RuntimeEnvironment.getApplication().getPackageName());
        lines.add("107\ticon107.png\tInstalled\thttps://store.example/details?id=example.app107");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.app107";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        File catalogue = folder.newFile("catalogue.tsv");
        Files.write(catalogue.toPath(), lines);
        server = new FeedServer(0, catalogue);
        Recommanded.productsUrl = "http://127.0.0.1:" + server.port() + "/recomondeddata/get_all_products.php";
        Recommanded.imageBaseUrl = "http://127.0.0.1:" + server.port() + "/recomondeddata/image/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link a tap opened: on the second sweep no app opens links, so the chooser is offered it. */
    private static String opened(Recommanded screen, int step) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (step >= 8) {
            assertEquals(Intent.ACTION_CHOOSER, next.getAction());
            next = next.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return next.getData().toString();
    }

    @Test
    public void eightTabsEachShowTheirRangesBannerGridAndList() throws Exception {
        Recommanded screen = Robolectric.buildActivity(Recommanded.class).setup().get();
        idle();
        assertEquals(32, Recommanded.appList.size());
        for (java.util.HashMap<String, String> app : Recommanded.appList) {
            assertFalse(app.get("url").endsWith(screen.getPackageName()));
            assertFalse(app.get("url").endsWith("example.app107"));
        }
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(8, tabs.getTabCount());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // the second sweep builds every tab's view again, which must show the same entries
        for (int step = 0; step < 16; step++) {
            if (step == 8) {
                PhotosTest.noAppOpensLinks();
            }
            int tab = step % 8;
            assertEquals(TABS[tab], tabs.getTabAt(tab).getText().toString().trim());
            pager.setCurrentItem(tab, false);
            idle();
            Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            View view = fragment.getView();
            String banner = ((TextView) view.findViewById(R.id.baneradappname)).getText().toString();
            int range = RANGES[tab];
            assertTrue(TABS[tab] + " banner " + banner, Arrays.asList("App " + (range + 3), "App " + (range + 4), "App " + (range + 5)).contains(banner));
            String bannerIcon = ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) view.findViewById(R.id.bannerappimage))
                    .replaceAll("_\\d+x\\d+$", "");
            assertEquals(Recommanded.imageBaseUrl + "icon" + banner.substring(4) + ".png", bannerIcon);
            RecyclerView grid = view.findViewById(R.id.recyler_grid_ads);
            RecyclerView list = view.findViewById(R.id.recyler_list_ads);
            // the two others of the range and the extra app r00
            assertEquals(TABS[tab], 3, grid.getAdapter().getItemCount() + list.getAdapter().getItemCount());
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
            assertEquals(3, grid.getChildCount() + list.getChildCount());
            for (RecyclerView shown : new RecyclerView[]{grid, list}) {
                for (int i = 0; i < shown.getChildCount(); i++) {
                    View item = shown.getChildAt(i);
                    String name = ((TextView) item.findViewById(shown == grid ? R.id.appname_gridview_ads : R.id.appname_listview_ads)).getText().toString();
                    String icon = ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) item.findViewById(
                            shown == grid ? R.id.android_gridview_image_ads : R.id.android_listsview_image_ads)).replaceAll("_\\d+x\\d+$", "");
                    assertEquals(Recommanded.imageBaseUrl + "icon" + name.substring(4) + ".png", icon);
                    assertTrue(name, name.startsWith("App " + range / 100));
                    item.performClick();
                    assertEquals("https://store.example/details?id=example.app" + name.substring(4), opened(screen, step));
                }
            }

            view.findViewById(R.id.bannerappcardview).performClick();
            assertEquals("https://store.example/details?id=example.app" + banner.substring(4), opened(screen, step));
        }
    }

    @Test
    public void aFeedThatFailsToLoadLeavesTheTabsEmptyNotAnEarlierFeed() {
        Robolectric.buildActivity(Recommanded.class).setup();
        idle();
        assertEquals(32, Recommanded.appList.size());
        server.stop();
        Recommanded screen = Robolectric.buildActivity(Recommanded.class).setup().get();
        idle();
        assertEquals(0, Recommanded.appList.size());
        assertEquals(8, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void offlineShowsTheCheckInternetDialog() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Recommanded.appList = new ArrayList<>();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendedFragment4()).commitNow();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check Internet Connection...", shadowOf(dialog).getMessage().toString());
    }
}
