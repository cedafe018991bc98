/*
 * Shows a saved temporary photo in a crop view and passes the result on to ImageAction. onCreate
 * decodes the photo downsampled to the cached screen size. The skip button hands over the whole
 * decoded bitmap, while the done menu item hands over only the cropped region; both go through the
 * static ImageResources.cachedBitmap before the screen finishes. onCreate also loads a font into
 * ImageResources.cachedTypeface and may show an interstitial ad.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Random;

public class CropActivity extends AppCompatActivity {

    /**
     * Static, and reset on each onCreate to the location chosen there.
     */
    public static File tempFile;
    Bitmap bitmap;
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With external storage mounted, the photo is read from the app's folder under
        // Android/data on that storage; otherwise it is read from the app's internal files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                    + getPackageName(), "temp_photo.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions into bounds; decodeFile returns no bitmap in
        // this mode, so the later decode replaces it.
        bounds.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), bounds);
        bounds.inSampleSize = ImageResources
                .calculateInSampleSize(bounds, (ImageResources.cachedWidth), ImageResources.cachedHeight - 100);
        // Cleared so the second decode, using the computed inSampleSize, returns pixels.
        bounds.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), bounds);
        ImageResources.cachedTypeface = Typeface.createFromAsset(getAssets(), "font/font.ttf");
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageResources.cachedBitmap = bitmap;
                startActivity(new Intent(getApplicationContext(), ImageAction.class));
                finish();
            }
        });
        // nextInt(3) yields 0, 1 or 2, so a loaded ad is shown for two of the three values.
        if (new Random().nextInt(3) != 1 && InterstitialAdManager.interstitialAd != null
                && InterstitialAdManager.interstitialAd.isLoaded()) {
            InterstitialAdManager.interstitialAd.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // Up navigation closes the screen without setting cachedBitmap.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            case R.id.done:
                ImageResources.cachedBitmap = cropImageView.getCroppedImage();
                startActivity(new Intent(getApplicationContext(), ImageAction.class));
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
