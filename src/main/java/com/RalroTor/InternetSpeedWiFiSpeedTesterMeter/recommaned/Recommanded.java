/*
 * Fetches a JSON catalog of apps from a remote endpoint and shows it in an eight-tab pager.
 * onCreate prepares a fullscreen window, the image loader and the toolbar, and resets the public
 * static lists. If a network is active, it starts ProductLoadTask. That task shows a blocking
 * dialog, downloads and filters the catalog off the main thread into the captured appList, and
 * then installs a SectionsPagerAdapter on the ViewPager and TabLayout. The fragments are built
 * only after loading ends.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recommanded extends AppCompatActivity {


    /**
     * Public static and replaced by an empty list in each onCreate; nothing in this class adds to
     * it afterwards.
     */
    public static ArrayList<HashMap<String, String>> productsList;

    JsonParser jsonParser = new JsonParser();
    public static String imageBaseUrl = "http://apps.example/recomondeddata/image/";
    public static String productsUrl = "http://apps.example/recomondeddata/get_all_products.php";

    /**
     * JSON keys read from the reply and from each product object; the same strings are reused as
     * keys of the stored maps, so a map holds "uid", "name", "appname" and "url".
     */
    private static final String TAG_SUCCESS = "success",
            TAG_PID = "uid",
            TAG_APP_NAME = "appname",
            TAG_LINK = "url",
            TAG_PRODUCTS = "products",
            TAG_IMAGE_NAME = "name";

    JSONArray products = null;
    ProgressDialog progressDialog;
    private Toolbar toolbar;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    GridView gridView;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Public static and replaced in each onCreate; ProductLoadTask captures the current reference
     * when it is constructed and fills that list.
     */
    public static ArrayList<HashMap<String, String>> appList;
    public static Handler uiHandler;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features and the fullscreen flag are set before setContentView, because features
        // must be requested before content is added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommanded);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // app_icon is shown while an image loads, for an empty URI and on failure; loaded images
        // are kept in both memory and disk caches.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.app_icon);
        optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
        optionsBuilder.showImageOnFail(R.drawable.app_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);

        imageOptions = optionsBuilder.build();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is replaced by a home icon; pressing it reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_black_24dp);
        productsList = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        gridView = (GridView) findViewById(R.id.gridview);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        appList = new ArrayList<>();
        // A null active network info skips the task entirely, so no dialog appears and the
        // ViewPager never gets an adapter, leaving the tabs empty.
        boolean isConnected = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        if (isConnected) {

            new ProductLoadTask().execute();
        }
        uiHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                }
                return false;
            }
        });


    }

    /**
     * The home/up item finishes the activity; every other item falls through to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the default back handling is not run.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inner task sharing the activity's dialog and views: onPreExecute and onPostExecute run on
     * the main thread, and loadProducts runs on a background thread.
     */
    final class ProductLoadTask extends AsyncTask<Object, Void, Object> {
        // The list of the screen that started this task; a newer screen's list is not touched.
        private final ArrayList<HashMap<String, String>> apps = appList;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog = new ProgressDialog(Recommanded.this);
            progressDialog.setMessage("Loading Images. Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object... args) {
            // loadProducts always returns null; the real output is the entries it adds to apps.
            return loadProducts();
        }

        @Override
        protected final void onPostExecute(Object imgArr) {
            // onPostExecute already runs on the main thread, so runOnUiThread runs this runnable
            // at once.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    progressDialog.dismiss();
                    // Tab order follows the addFragment calls, and each title is paired with its
                    // fragment by index.
                    SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new RecommendedFragment4(), "  Home  ");
                    adapter.addFragment(new RecommendedFragment8(), "  Top App  ");
                    adapter.addFragment(new RecommendedFragment5(), "  New App  ");
                    adapter.addFragment(new RecommendedFragment2(), "  Entertainment  ");
                    adapter.addFragment(new RecommendedFragment7(), "  Tools  ");
                    adapter.addFragment(new RecommendedFragment6(), "  Photography  ");
                    adapter.addFragment(new RecommendedFragment(), "  Communication  ");
                    adapter.addFragment(new RecommendedFragment3(), "  Games  ");
                    viewPager.setAdapter(adapter);
                    // Creates one tab per adapter page, labelled by getPageTitle.
                    tabLayout.setupWithViewPager(viewPager);
                }
            });
        }

        /**
         * Sends a GET with no parameters, then keeps each product whose link names neither this
         * app's package nor an installed package, adds it to apps and shuffles the result.
         */
        private String loadProducts() {
            // Building Parameters
            ArrayList<NameValuePair> params = new ArrayList<>();
            JSONObject json = JsonParser
                    .requestJson(productsUrl, "GET", params);
            // A failed request or a reply that is not JSON gives null: the lists stay empty.
            if (json == null) {
                return null;
            }

            System.out.println("All Products: " + json.toString());

            try {
                // A missing or non-integer "success" throws JSONException, which is caught below
                // and leaves the list unchanged.
                int success = (json.getInt(TAG_SUCCESS));

                // products found
                if (success == 1) {
                    products = json.getJSONArray(TAG_PRODUCTS);
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        String url = c.getString(TAG_LINK);

                        // Drops the entry that links to this app itself by checking whether the
                        // URL contains the running package name.
                        if(!url.contains(getPackageName())) {
                        String uid = c.getString(TAG_PID);
                        String name = c.getString(TAG_IMAGE_NAME);
                        String appname = c.getString(TAG_APP_NAME);
                        String gPlayLink = c.getString(TAG_LINK);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                            if(!c.getString(TAG_LINK).contains(getPackageName())) {
                                // package id taken from the store link's query parameter
                                String packageName = c.getString(TAG_LINK).split("=")[1].split("&")[0];
                                // Apps already installed on the device are left out of the list.
                                if (!isPackageInstalled(packageName)){
                            map.put(TAG_PID, uid);
                            map.put(TAG_IMAGE_NAME, name);
                            map.put(TAG_APP_NAME, appname);
                            map.put(TAG_LINK, gPlayLink);
                            apps.add(map);

                        }
                    }
                        }
                    }
                    System.out.println("lllllllll>>.." + appList.size());
                    // Shuffled so that each successful load presents the apps in a random order.
                    Collections.shuffle(apps);
                }
            } catch (JSONException err) {
                // A failure partway through the array keeps the entries added before it, and those
                // entries are not shuffled because the shuffle is skipped.
                err.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Reports installation by whether getPackageInfo finds the package: NameNotFoundException
     * means it is absent.
     */
    private boolean isPackageInstalled(String packagename) {

        PackageManager pm = getPackageManager();
        boolean isPackageInstalled;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            isPackageInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isPackageInstalled = false;
        }
        return isPackageInstalled;
    }

    /**
     * Keeps fragments and titles in two parallel lists whose indexes match, because addFragment
     * always appends to both.
     */
    final class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for that
         * position yet; a position outside the list throws IndexOutOfBoundsException.
         */
        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so the title always matches the fragment added with
            // it.
            return titles.get(position);
        }
    }
}
