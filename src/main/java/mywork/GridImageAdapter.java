/*
 * Backs a grid with one square image per file path. getView reuses a recycled SquareImageView when
 * it is offered one, and decodes the file for the column width on every bind. The static
 * decodeFile also serves FullScreenViewActivity for its full-screen image. The list is kept by
 * reference, not copied, so later changes to it affect the counts and items this adapter reports.
 */
package mywork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.ImageResources;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.SquareImageView;

import java.util.ArrayList;

/**
 * Square thumbnails of the given image files, decoded near the column width.
 */
public class GridImageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> filePaths;
    private final int columnWidth;

    public GridImageAdapter(Context context, ArrayList<String> filePaths, int columnWidth) {
        this.context = context;
        this.filePaths = filePaths;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is dropped. Scale type, size and bitmap are set again
        // on every call, because a reused view still shows the previous item's image.
        ImageView imageView = convertView instanceof SquareImageView ? (ImageView) convertView : new SquareImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
        // The decode runs on the calling thread each time an item is bound, with no caching.
        imageView.setImageBitmap(decodeFile(filePaths.get(position), columnWidth));
        return imageView;
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds set, only reads the image dimensions
     * into options. The second pass decodes the pixels using the sample factor that
     * ImageResources.calculateInSampleSize picks for a size-by-size target, so a large photo is
     * shrunk while it is decoded rather than afterwards.
     */
    static Bitmap decodeFile(String filePath, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = ImageResources.calculateInSampleSize(options, size, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
