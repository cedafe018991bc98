/*
 * Shows the shared cached bitmap from ImageResources, scaled to fit the cached width and height,
 * and offers save, share and two shape buttons. Save and share each grab the ImageView's rendered
 * pixels through captureImageBitmap and write them as a JPEG on a background AsyncTask; save then
 * opens ShareActivitySingle with the saved path, and share opens a system chooser.
 * InterstitialAdManager's static sessionCount and shareFlag are shared state: the shape and save
 * buttons reset sessionCount to 0, onResume shows an ad when it is 1, and back asks to save
 * whenever it is not 0.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.ShareActivitySingle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ImageAction extends AppCompatActivity implements View.OnClickListener {
	/**
	 * captureImageBitmap reads this view's drawing cache, so a saved or shared image is whatever
	 * the view currently draws, not the source bitmap.
	 */
	ImageView imageView;
	/**
	 * Both codes are matched in onActivityResult, where each branch redisplays
	 * ImageResources.cachedBitmap.
	 */
	private final int requestCodeOne;
	private final int requestCodeTwo;
	
	
	public ImageAction() {
		requestCodeOne = 123;
		requestCodeTwo = 456;
	}
	/**
	 * Set to 1 by the tall button and to 2 by the slim button; it stays 0 until either is pressed.
	 */
	int shapeMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_image_action);

		imageView = (ImageView) findViewById(R.id.imageView1);
		// onCreate needs ImageResources.cachedBitmap to be non-null; bm keeps the original bitmap
		// while the static field is replaced below.
		Bitmap bm = ImageResources.cachedBitmap;
		Matrix mat = new Matrix();

		// Scale down to the available area when the bitmap is larger than it
		if (bm.getHeight() > ImageResources.cachedHeight || bm.getWidth() > ImageResources.cachedWidth)
		{
			// Example: a 2000x1000 bitmap and a 1000x1600 area with margin m fit centred into 1000
			// x (1600 - m); the scale is min(0.5, (1600 - m)/1000) = 0.5, giving a 1000x500
			// bitmap.
			mat.setRectToRect (new RectF(0, 0, bm.getWidth(), bm.getHeight()), new RectF(0, 0, ImageResources.cachedWidth, ImageResources.cachedHeight-getResources().getDimension (R.dimen.mar_pic)), Matrix.ScaleToFit.CENTER) ;		
		}
		else
			mat.setRectToRect (new RectF(0, 0, bm.getWidth(), bm.getHeight()), new RectF(0, 0, bm.getWidth(), bm.getHeight()), Matrix.ScaleToFit.CENTER) ;
		
		// Replaces the shared field with the scaled copy; with the identity mapping from the else
		// branch the copy keeps the original size.
		ImageResources.cachedBitmap = Bitmap.createBitmap(bm, 0, 0,bm.getWidth(), bm.getHeight(), mat, true);
		imageView.setImageBitmap (ImageResources.cachedBitmap);
		findViewById(R.id.btnSlim).setOnClickListener(this);
		findViewById(R.id.btnTall).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		
		Random r = new Random();
		// nextInt(3) yields 0, 1 or 2, so an interstitial is attempted on two of every three opens
		// on average.
		int status = r.nextInt(3);
		 if (status != 1)
		 showInterstitialAd();
	}
	/**
	 * Shows the shared interstitial only when it exists and has finished loading; otherwise it
	 * does nothing.
	 */
	private static void showInterstitialAd() {
		
		if (InterstitialAdManager.interstitialAd != null) {

			if (InterstitialAdManager.interstitialAd.isLoaded()) {
				InterstitialAdManager.interstitialAd
						.show();
			}
		}
	}
	@Override
	public void onBackPressed() {
		   // A sessionCount of 0 exits directly. Any other value prompts: Yes runs SaveImageTask,
		   // which finishes the screen on success, and No finishes it at once.
		   if(InterstitialAdManager.sessionCount == 0) {
			      super.onBackPressed();
		       }
		       else {
		    	   AlertDialog.Builder adb = new AlertDialog.Builder(this);
		    		adb.setTitle("Save");
		    		// setCancelable(false) acts on the dialog that show() returns, so the user
		    		// must pick Yes or No.
		    		adb.setMessage("Want to save changes before Exit?").setPositiveButton("Yes", new ExitSaveListener(this))
		    				.setNegativeButton("No", new ExitDismissListener(this)) 
		    				.show().setCancelable(false) ;
		       }
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.btnSave:
			// Resetting sessionCount to 0 means a later back press exits without the save prompt.
			InterstitialAdManager.shareFlag=1;
			InterstitialAdManager.sessionCount=0;
			// Unlike SaveImageTask, this task does not finish the activity; after writing the file
			// it opens ShareActivitySingle with the saved path.
			AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
				@SuppressLint("SimpleDateFormat")
				private Boolean saveImage() {
					String timeStamp = new SimpleDateFormat(
							"yyyyMMdd_HH_mm_ss").format(new Date());
					File sdcard = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ ImageAction.this.getResources().getString(
									R.string.app_name));
                   
					// The mkdirs result is not checked. A directory that cannot be created
					// surfaces as an IOException below and the task returns false.
					if (!sdcard.exists())
						sdcard.mkdirs();
					try {
						Uri uriName = null;
						Bitmap b = captureImageBitmap();
						FileOutputStream out = new FileOutputStream(new File(sdcard, "Image"+ timeStamp + ".jpg"));
						b.compress(
								Bitmap.CompressFormat.JPEG,
								100,
								out);
						out.close();
						// On API 19 and later the single file is scanned; older releases broadcast
						// MEDIA_MOUNTED for the file URI. Both branches assign uriName before
						// getRealPathFromUri uses it.
						if (Build.VERSION.SDK_INT >= 19) {
							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							uriName = Uri.fromFile(new File(sdcard, "Image"
									+ timeStamp + ".jpg"));
							
							intent.setData(uriName);
							sendBroadcast(intent);
						} else
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, uriName = Uri
											.fromFile(new File(sdcard, "Image"
													+ timeStamp + ".jpg"))));

						String path = getRealPathFromUri(uriName, getApplicationContext());

	    				Bundle bundle = new Bundle();
	    				bundle.putString("SELECTED_PHOTO", path);
	    				Intent i = new Intent(ImageAction.this, ShareActivitySingle.class);
	    				i.putExtras(bundle);
	    				// The next screen is started from doInBackground, before onPostExecute
	    				// shows the saved toast.
	    				startActivity(i);
						
						return true;
					} catch (IOException e) {
					}
					// This is reached only after an IOException, and onPostExecute then shows the
					// error toast.
					return false;
				}

				@Override
				protected final void onPostExecute(Boolean result) {
					if (result)
						Toast.makeText(ImageAction.this,
								"Image Saved to SD Card",
								Toast.LENGTH_LONG).show();
					else
						Toast.makeText(
								ImageAction.this,
								"Error. did not found sdcard to save image",
								Toast.LENGTH_LONG).show();
					super.onPostExecute(result);
				}

				@Override
				@SuppressLint("SimpleDateFormat")
				protected final Boolean doInBackground(Void... params) {
					return saveImage();
				}
			};
			task.execute();
			break;
		case R.id.btnShare:
			 
			// Share shows the interstitial first and leaves sessionCount unchanged, so the back
			// prompt still depends on earlier buttons.
			showInterstitialAd();
			AsyncTask<Void, Integer, Void> ashare = new AsyncTask<Void, Integer, Void>() {
				private Void shareImage() {

					// Shares go to a separate folder under Android/data with the fixed name
					// shared_photo.jpg, so each share overwrites the previous file.
					File sdcard = new File(Environment
							.getExternalStorageDirectory()
							+ "/Android/data/"
							+ ImageAction.this.getResources().getString(
									R.string.app_name));
					if (!sdcard.exists())
						sdcard.mkdirs();
					try {
						Bitmap b = captureImageBitmap();
						FileOutputStream out = new FileOutputStream(new File(sdcard,
										"shared_photo.jpg"));
						b.compress(Bitmap.CompressFormat.JPEG, 100,out);
						out.close();
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");
						share.putExtra(
								Intent.EXTRA_STREAM,
								Uri.fromFile(new File(sdcard,"shared_photo.jpg")));
						startActivity(Intent.createChooser(share, "Share Image"));
					} catch (IOException e) {
						// The task runs off the main thread, so the toast is shown from there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										ImageAction.this,
										"Error. did not found sdcard to share image",
										Toast.LENGTH_LONG).show();
							}
						});
					}
					// Returns null in both outcomes, so a failure is reported only through the
					// toast.
					return null;
				}

				@Override
				protected final Void doInBackground(Void... params) {
					return shareImage();
				}
			};
			ashare.execute();
			break;
		case R.id.btnTall:
			shapeMode = 1;
			InterstitialAdManager.sessionCount = 0;
			break;
		case R.id.btnSlim:
			shapeMode = 2;
            InterstitialAdManager.sessionCount=0;
			break;
		default:
			break;
		}
	}
	 

	 
	public static String getRealPathFromUri(Uri contentUri,Context context) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
	    String retPath = null;
	    if (cursor != null) {
	    	cursor.moveToFirst();
	    	int column_index = cursor.getColumnIndex(proj[0]);
	    	retPath = cursor.getString(column_index);
	    	cursor.close();
	    }
	    else
	    	retPath = contentUri.getPath();
	    
	    return retPath;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A sessionCount of 1 triggers one interstitial on return. The value is reset before
		// showing, so the ad appears only once for each time it is set.
		if(InterstitialAdManager.sessionCount==1) {
		    	   InterstitialAdManager.sessionCount=0;
		    	   showInterstitialAd();
		    }
		
	}
	/**
	 * Turns the drawing cache on, derives a bitmap from it with createBitmap, then turns the cache
	 * off again. The result has the view's rendered size and content.
	 */
	public final Bitmap captureImageBitmap() {
		imageView.setDrawingCacheEnabled(true);
		Bitmap shareImage = imageView.getDrawingCache();
		Bitmap returnbmap = Bitmap.createBitmap(shareImage);
		imageView.setDrawingCacheEnabled(false);
		return returnbmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (resultCode == RESULT_OK) {
			
			// Results other than RESULT_OK leave the view unchanged; both accepted codes redisplay
			// the shared cachedBitmap.
			if(requestCode==requestCodeTwo){
				 
				imageView.setImageBitmap ( ImageResources.cachedBitmap) ;
				
			}
			else if (requestCode == requestCodeOne) {
				
				imageView.setImageBitmap ( ImageResources.cachedBitmap) ;
			
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
