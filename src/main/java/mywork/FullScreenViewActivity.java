/*
 * Rebuilds ImageFinder's sorted file list and shows the entry at the "position" extra in a bare
 * ImageView, decoded for the screen width. The index makes sense only if the caller built its list
 * the same way.
 */
package mywork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows, full screen, the saved image at the "position" extra of ImageFinder's list.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageFinder imageFinder = new ImageFinder(this);
        ArrayList<String> filePaths = imageFinder.getFilePaths();
        // A missing extra gives 0. An index outside the list leaves the view empty instead of
        // throwing.
        int position = getIntent().getIntExtra("position", 0);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (position >= 0 && position < filePaths.size()) {
            imageView.setImageBitmap(GridImageAdapter.decodeFile(filePaths.get(position), imageFinder.getScreenWidth()));
        }
        setContentView(imageView);
    }
}
