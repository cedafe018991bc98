/*
 * Lists the image files saved in one folder on external storage, named by the app_name string, and
 * reports the display width. The grid and the full-screen view both build their list through this
 * class, so a position means the same file in both.
 */
package mywork;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the images this app saved (external storage / app_name, where SaveImageTask and
 * ImageAction write) and the screen width for the grid.
 */
public class ImageFinder {

    private final Context context;

    public ImageFinder(Context context) {
        this.context = context;
    }

    /** Paths of the saved .jpg/.jpeg/.png files, in name order. */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> filePaths = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory() + "/"
                + context.getResources().getString(R.string.app_name));
        File[] files = directory.listFiles();
        // listFiles gives null when the folder is missing or cannot be read; the caller then gets
        // an empty list.
        if (files == null) {
            return filePaths;
        }
        // Sorting by path keeps positions stable between the grid and the full-screen activity.
        java.util.Arrays.sort(files);
        for (File file : files) {
            // The extension check ignores case, so a name ending in .JPG also counts. Any other
            // entry, folders included, is skipped unless its name ends in one of the three
            // extensions.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths;
    }

    /** Screen width in pixels. */
    public int getScreenWidth() {
        // Full width of the default display in pixels, not the width of any view.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
