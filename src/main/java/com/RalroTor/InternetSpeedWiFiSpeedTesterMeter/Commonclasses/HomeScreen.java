/*
 * Sets up the hub screen. It initialises the shared image loader, copies the recorded screen size
 * into other classes' statics and wires six buttons to one click handler. When a network is
 * connected, it fetches the product feed on a background thread. Most buttons start the matching
 * activity. The photo button instead asks a content picker for an image; onActivityResult copies
 * that image to the file tempPhotoFile names and then opens CropActivity. The feed lists are
 * public statics shared with other screens, and they are replaced only after a parse that fully
 * succeeds.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder.Main;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder.Preferences;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.CropActivity;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.ImageResources;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.MyImageViewer;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.NewMainActivity;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned.JsonParser;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned.Recommanded;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The hub opened by SplashScreen: one button per screen. It hands the recorded screen size on and
 * fills the recommended-app lists from the product feed when online.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; a result under any other code is ignored.
     */
    static final int PICK_PHOTO = 1;

    /** Extra recommended entries; the fragments clear and refill it. */
    public static ArrayList<HashMap<String, String>> extraAds = new ArrayList<>();
    /** Parallel lists from the product feed: icon file name, app name, store link. */
    public static ArrayList<String> imageNames = new ArrayList<>();
    public static ArrayList<String> appTitles = new ArrayList<>();
    public static ArrayList<String> appUrls = new ArrayList<>();
    /**
     * Set from Recommanded when the class loads and set again by every loadFeed call, so it holds
     * the value current at the last fetch.
     */
    public static String imageBaseUrl = Recommanded.imageBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        // Initialises the global loader with default settings each time this activity is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // When no size has been recorded, the three statics keep whatever values they already
        // held.
        if (ScreenSize.instance != null) {
            InterstitialAdManager.screenWidth = ScreenSize.instance.screenWidth;
            ImageResources.cachedWidth = ScreenSize.instance.screenWidth;
            ImageResources.cachedHeight = ScreenSize.instance.screenHeight;
        }
        // All six buttons share this activity as their listener, and onClick tells them apart by
        // view id. A new button therefore needs an id in this array and a branch there.
        for (int id : new int[]{R.id.btn_speed_meter, R.id.btn_settings, R.id.btn_photo, R.id.btn_my_images,
                R.id.btn_live_wallpaper, R.id.btn_more_apps}) {
            findViewById(id).setOnClickListener(this);
        }
        // The fetch runs only when an active network reports itself connected; offline, the lists
        // keep their previous contents.
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Runs the request on its own thread so onCreate does not wait for it. Nothing joins
            // the thread, so other screens may read the older lists until it finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadFeed();
                }
            }).start();
        }
    }

    /** Reads the product feed that Recommanded loads into the three parallel lists. */
    static void loadFeed() {
        // Read again here so the base URL matches what Recommanded holds at fetch time.
        imageBaseUrl = Recommanded.imageBaseUrl;
        JSONObject json = JsonParser.requestJson(Recommanded.productsUrl, "GET", new ArrayList<NameValuePair>());
        // Fresh local lists, so a half-read feed never reaches the shared statics.
        ArrayList<String> names = new ArrayList<>(), titles = new ArrayList<>(), urls = new ArrayList<>();
        try {
            // Every product must have name, appname and url. A missing key, a missing array or any
            // other exception aborts the whole parse and returns, leaving the previous lists in
            // place. Index i lines up across the three lists; for example, product 2's link is
            // appUrls.get(2).
            JSONArray products = json.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                names.add(product.getString("name"));
                titles.add(product.getString("appname"));
                urls.add(product.getString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The fields get new list objects rather than having the old ones cleared, so anything
        // still holding an old list sees it unchanged.
        imageNames = names;
        appTitles = titles;
        appUrls = urls;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_speed_meter) {
            startActivity(new Intent(this, Main.class));
        } else if (id == R.id.btn_settings) {
            startActivity(new Intent(this, Preferences.class));
        } else if (id == R.id.btn_photo) {
            // Any app that can supply an image may answer; its result comes back to
            // onActivityResult under PICK_PHOTO.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
        } else if (id == R.id.btn_my_images) {
            startActivity(new Intent(this, MyImageViewer.class));
        } else if (id == R.id.btn_live_wallpaper) {
            startActivity(new Intent(this, NewMainActivity.class));
        } else if (id == R.id.btn_more_apps) {
            startActivity(new Intent(this, Recommanded.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no URI returns without touching
        // the temp file.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            File tempFile = tempPhotoFile(this);
            // Creates the package folder under external storage if it is missing; this has no
            // effect when the folder already exists.
            tempFile.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream; a return of 0 would
            // also end the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            // Started only after both streams are closed, so the whole copy is in place when the
            // crop screen opens. Any failure while opening or copying is only logged, and then the
            // crop screen is not started.
            startActivity(new Intent(this, CropActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The temp_photo.jpg path that CropActivity reads. */
    static File tempPhotoFile(Context context) {
        // With external storage mounted, the path is
        // <external>/Android/data/<package>/temp_photo.jpg; otherwise it is the app's internal
        // files folder. The writer and the reader get the same file only if the storage state is
        // the same for both calls.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                    + context.getPackageName(), "temp_photo.jpg");
        }
        return new File(context.getFilesDir(), "temp_photo.jpg");
    }
}
