/*
 * Walks the photo features through their activities under Robolectric. HomeScreen buttons start
 * their screens, and a picked image goes through CropActivity and ImageAction. ImageAction saves
 * to the app-named folder on external storage and hands the path to ShareActivitySingle, and
 * MyImageViewer lists that folder. Screens pass images, sizes and feed lists through static fields
 * such as ImageResources.cachedBitmap and HomeScreen's lists, so tests set those directly and
 * setUp resets the ones earlier tests change. Each test runs a feed server for the screens that
 * fetch recommended apps, and AsyncTasks run inline unless a test swaps in its own executor.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.HomeScreen;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.ShareActivitySingle;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder.Main;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder.Preferences;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned.Recommanded;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import feedserver.FeedServer;
import mywork.FullScreenViewActivity;

/** The hub buttons and pick, crop, result, save, share and the saved-images gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {

    /**
     * The folder ImageAction saves into, named from the app_name string resource.
     */
    private File savedDir;

    /**
     * Started in setUp and stopped in tearDown, so a failing test does not leave its server
     * running.
     */
    private FeedServer feed;

    @After
    public void tearDown() {
        feed.stop();
    }

    @Before
    public void setUp() throws Exception {
        feed = LaunchTest.startFeed();
        // Runnable::run makes AsyncTask work run on the calling thread at once, so its results are
        // in place before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        InterstitialAdManager.sessionCount = 0;
        // The screen size ImageAction fits images to; with width 100, a 400 × 100 bitmap becomes
        // 100 × 25.
        ImageResources.cachedWidth = 100;
        ImageResources.cachedHeight = 300;
        savedDir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call returns the next one started,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A device whose only way to open a link is the system chooser, which finds no app for it. */
    public static void noAppOpensLinks() throws Exception {
        // checkActivities(true) makes startActivity fail for intents that no registered activity
        // resolves, so the chooser must be registered for link clicks to succeed; tests switch it
        // off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        pm.addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The chooser answers only ACTION_CHOOSER with the default category; any other intent
        // still resolves to nothing.
        pm.addIntentFilterForActivity(chooser, filter);
    }

    /** Asserts that the next screen started is the chooser for the given link. */
    public static void assertChooserFor(String link, Intent next) {
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // The link is the data of the intent wrapped in EXTRA_INTENT.
        assertEquals(link, next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().toString());
    }

    @Test
    public void eachHomeButtonStartsItsScreen() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // buttons and screens are paired by index, and each click's started intent is consumed
        // before the next click.
        int[] buttons = {R.id.btn_speed_meter, R.id.btn_settings, R.id.btn_my_images, R.id.btn_live_wallpaper, R.id.btn_more_apps};
        Class<?>[] screens = {Main.class, Preferences.class, MyImageViewer.class, NewMainActivity.class, Recommanded.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), target(next(home)));
        }
    }

    @Test
    public void pickedPhotoLandsAtTheTempPathAndCropHandsTheWholeOrTheCropToImageAction() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btn_photo).performClick();
        Intent pick = next(home);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture(80, 60).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://media/picked/1");
        // An 80 × 60 JPEG is served under the content URI that the picker result returns, so the
        // app reads real image bytes.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // CropActivity is built below without this intent and must still have an image to crop.
        assertEquals(CropActivity.class.getName(), target(next(home)));

        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        Bitmap shown = crop.cropImageView.getCroppedImage();
        assertNotNull(shown);
        // Skip keeps the whole picture, so the cached bitmap stays 80 × 60.
        crop.findViewById(R.id.btnSkip).performClick();
        assertEquals(80, ImageResources.cachedBitmap.getWidth());
        assertEquals(60, ImageResources.cachedBitmap.getHeight());
        assertEquals(ImageAction.class.getName(), target(next(crop)));

        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // The done menu item hands on the cropped area, whose width must match the bitmap passed
        // to ImageAction.
        shadowOf(crop).clickMenuItem(R.id.done);
        assertEquals(crop.cropImageView.getCroppedImage().getWidth(), ImageResources.cachedBitmap.getWidth());
        assertEquals(ImageAction.class.getName(), target(next(crop)));
    }

    @Test
    public void imageActionFitsALargeBitmapSavesItAndOpensTheShareScreen() {
        ImageResources.cachedBitmap = picture(400, 100);
        // Building ImageAction fits the 400 × 100 bitmap to the cached width of 100 and keeps the
        // 4:1 ratio, giving 100 × 25.
        ImageAction action = Robolectric.buildActivity(ImageAction.class).setup().get();
        assertEquals(100, ImageResources.cachedBitmap.getWidth());
        assertEquals(25, ImageResources.cachedBitmap.getHeight());

        action.findViewById(R.id.btnSave).performClick();
        // Idling runs the save and the share screen start that follows it.
        shadowOf(Looper.getMainLooper()).idle();
        String[] saved = savedDir.list();
        // Saved names are "Image", eight digits, an underscore, then three two-digit groups
        // separated by underscores, and ".jpg".
        assertTrue(Arrays.toString(saved), saved != null && Arrays.stream(saved).anyMatch(n -> n.matches("Image\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg")));
        Intent share = next(action);
        assertEquals(ShareActivitySingle.class.getName(), target(share));
        // The share screen receives the saved file's full path.
        assertTrue(share.getStringExtra("SELECTED_PHOTO").startsWith(savedDir.getPath()));
    }

    @Test
    public void shareWithNoFolderToWriteToSaysSoOnTheScreen() throws Exception {
        ImageResources.cachedBitmap = picture(50, 50);
        ImageAction action = Robolectric.buildActivity(ImageAction.class).setup().get();
        // A plain file is created where the share folder would go, so that path cannot become a
        // folder and the share task has to fail.
        File shareDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + action.getString(R.string.app_name));
        shareDir.getParentFile().mkdirs();
        shareDir.delete();
        shareDir.createNewFile();
        // the task runs off the main thread, as on a device
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        action.findViewById(R.id.btnShare).performClick();
        // shutdown lets the queued task finish and awaitTermination waits for it; idling the main
        // looper afterwards delivers its result and the toast.
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // The blocking file is removed so later tests can create the folder.
        shareDir.delete();
        assertEquals("Error. did not found sdcard to share image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithUnsavedChangesAsksToSaveYesSavesAndFinishesNoFinishes() {
        // Runs once answering Yes and once answering No; both must finish the activity.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            ImageResources.cachedBitmap = picture(50, 50);
            ImageAction action = Robolectric.buildActivity(ImageAction.class).setup().get();
            InterstitialAdManager.sessionCount = 1;
            action.onBackPressed();
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Save", shadowOf(ask).getTitle().toString());
            ask.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(action.isFinishing());
        }
        // The Yes pass is expected to leave a saved file in savedDir.
        assertTrue(savedDir.list().length > 0);
    }

    @Test
    public void shareScreenShowsTheFeedIconsAndEachButtonSendsToItsApp() throws Exception {
        // the path starts at HomeScreen with the image loader not yet set up by another screen
        if (ImageLoader.getInstance().isInited()) {
            // Destroyed so that HomeScreen has to set up the loader itself.
            ImageLoader.getInstance().destroy();
        }
        // A fresh list lets the loop below tell when the feed has loaded.
        HomeScreen.appTitles = new ArrayList<>();
        Robolectric.buildActivity(HomeScreen.class).setup();
        for (int wait = 0; wait < 100 && HomeScreen.appTitles.isEmpty(); wait++) {
            Thread.sleep(50);
        }
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
        picture(10, 10).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        ShareActivitySingle share = Robolectric.buildActivity(ShareActivitySingle.class,
                new Intent().putExtra("SELECTED_PHOTO", photo.getPath())).setup().get();
        RecyclerView grid = share.findViewById(R.id.recyler_grid_ads);
        // RecyclerView creates its cells only during layout, so the grid is measured and laid out
        // by hand before reading child 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        View cell = grid.getChildAt(0);
        // The icon loads in the background; the loop sleeps and idles the main looper, up to 100 ×
        // 50 ms, until the cell hides its progress view.
        for (int wait = 0; wait < 100 && cell.findViewById(R.id.progress_view_ads).getVisibility() != View.GONE; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Alarm Clock", ((TextView) cell.findViewById(R.id.appname_gridview_ads)).getText().toString());
        assertEquals(View.GONE, cell.findViewById(R.id.progress_view_ads).getVisibility());
        // the feed server's 16 px icon, not the 48 px placeholder
        ImageView icon = cell.findViewById(R.id.android_gridview_image_ads);
        assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // From here on, link clicks must go through the system chooser.
        noAppOpensLinks();
        cell.performClick();
        // The first cell links to the first feed URL.
        assertChooserFor(HomeScreen.appUrls.get(0), next(share));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.more};
        // Paired by index with the buttons; More sets no package, so any app may take the send.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // Every button starts a chooser, and the send itself is the EXTRA_INTENT inside it.
            Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            // The stream is the file URI of the photo path passed in.
            assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void galleryListsSavedImagesOpensOneFullScreenAndShowsTheFeedApps() throws Exception {
        // The folder is emptied first so the grid counts only the two images written here.
        savedDir.mkdirs();
        for (File f : savedDir.listFiles()) {
            f.delete();
        }
        for (String name : new String[]{"Image1.jpg", "Image2.jpg"}) {
            picture(30, 20).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(new File(savedDir, name)));
        }
        // The feed lists are filled directly, so the gallery's two app slots show known titles and
        // links.
        HomeScreen.imageNames = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        HomeScreen.appTitles = new ArrayList<>(Arrays.asList("First App", "Second App"));
        HomeScreen.appUrls = new ArrayList<>(Arrays.asList("https://store/a", "https://store/b"));

        MyImageViewer viewer = Robolectric.buildActivity(MyImageViewer.class).setup().get();
        GridView grid = viewer.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("First App", ((TextView) viewer.findViewById(R.id.appname1)).getText().toString());
        assertEquals("Second App", ((TextView) viewer.findViewById(R.id.appname2)).getText().toString());
        noAppOpensLinks();
        viewer.findViewById(R.id.appiconad1).performClick();
        assertChooserFor("https://store/a", next(viewer));
        viewer.findViewById(R.id.appiconad2).performClick();
        assertChooserFor("https://store/b", next(viewer));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Clicking position 1 must open FullScreenViewActivity and pass that position on.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent full = next(viewer);
        assertEquals(FullScreenViewActivity.class.getName(), target(full));
        assertEquals(1, full.getIntExtra("position", -1));
        FullScreenViewActivity screen = Robolectric.buildActivity(FullScreenViewActivity.class, full).setup().get();
        // The full-screen activity must build from the passed intent and have a content view.
        assertNotNull(screen.findViewById(android.R.id.content));
    }
}
