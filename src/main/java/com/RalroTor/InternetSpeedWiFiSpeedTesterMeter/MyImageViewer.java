/*
 * Gallery screen that lists image paths from ImageFinder in a fixed three-column grid and opens
 * FullScreenViewActivity at the tapped position. It also initialises the shared Universal Image
 * Loader and shows the loaded interstitial when a network is active. It fills a two-slot
 * promoted-app row from the static HomeScreen lists: icons come from imageBaseUrl plus imageNames,
 * titles from appTitles, and taps go to FirstAdClickListener or SecondAdClickListener with
 * appUrls. Without a connection, or with fewer than two image names, the row is hidden.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.HomeScreen;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import mywork.FullScreenViewActivity;
import mywork.GridImageAdapter;
import mywork.ImageFinder;

public class MyImageViewer extends AppCompatActivity {

	private ImageFinder imageFinder;
	private GridImageAdapter imageAdapter;
	private GridView gridView;
	private int columnWidth;

	/**
	 * Replaced by ImageFinder's list in onCreate; it stays empty if grid setup throws before that
	 * assignment.
	 */
	private ArrayList<String> imagePaths = new ArrayList<>();
	
	
	 ImageLoader imageLoader;
	 /**
	  * Built once in onCreate for loadAdImage: the app icon stands in while loading, on failure
	  * and for empty URIs, and loaded icons are cached in memory and on disk.
	  */
	 DisplayImageOptions displayOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_my_imageview);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		imageLoader = ImageLoader.getInstance();
		 // The singleton must be initialised before loadAdImage calls displayImage, so this runs
		 // ahead of the ad row setup.
		 imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.app_icon);
		builder.showImageOnFail(R.drawable.app_icon);
		builder.showImageOnLoading(R.drawable.app_icon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		displayOptions = builder.build();
		 
		 ConnectivityManager cm1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm1.getActiveNetworkInfo();
			// isConnectedOrConnecting also counts a connection still being set up, whereas the ad
			// row below requires isConnected.
			boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
			
	    	if (isConnected && InterstitialAdManager.interstitialAd != null
	    			&& InterstitialAdManager.interstitialAd.isLoaded()) {
	  				InterstitialAdManager.interstitialAd.show();
	  	}
		 
		try {
			gridView = (GridView) findViewById(R.id.grid_view);
			imageFinder = new ImageFinder(MyImageViewer.this);
			// Initilizing Grid View
			float padding = TypedValue.applyDimension(
			 TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			// Gridview dimensions
			float gridWidth = imageFinder.getScreenWidth() - 4 * padding;
			// The four paddings are the left and right edges plus two gaps between three columns.
			// Example: a 1080 px screen at density 3 gives 24 px padding, so gridWidth = 1080 - 96
			// = 984 and each column is 328 px.
			columnWidth = (int) (gridWidth / 3);
			// setting number of grid columns
			gridView.setNumColumns(3);
			gridView.setColumnWidth(columnWidth);
			// NO_STRETCH keeps every column at exactly columnWidth instead of spreading leftover
			// space.
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setPadding((int) padding, (int) padding, (int) padding,
					(int) padding);
			// Horizontal & Vertical Spacing between GridView
			gridView.setHorizontalSpacing((int) padding);
			gridView.setVerticalSpacing((int) padding);

			// getting all image paths
			imagePaths = imageFinder.getFilePaths();

			// Gridview adapter
			imageAdapter = new GridImageAdapter(MyImageViewer.this,imagePaths, columnWidth);
			// setting grid view adapter
			gridView.setAdapter(imageAdapter);

			// Only the tapped position travels in the intent, under the key "position"; the path
			// itself is not sent.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public final void onItemClick(AdapterView parent, View v, int position,
						long id) {
					Intent in = new Intent(MyImageViewer.this,FullScreenViewActivity.class);

					in.putExtra("position", position);
					startActivity(in);
				}
			});

		} catch (Exception e) {
			// A failure while building the grid is printed, and onCreate continues to the ad row
			// with the grid possibly half set up.
			e.printStackTrace();
		}

		 
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean adRowOnline = false;
		if (ni != null && ni.isConnected())
			adRowOnline = true;
			
		// The two slots read indexes 0 and 1 of the parallel HomeScreen lists, so the row needs two
		// entries. Any exception there is printed and the row stays visible.
		if(adRowOnline && HomeScreen.imageNames.size()>1 ) 
		 {
			
	 		try {
				
	 			adLayout.setVisibility(View.VISIBLE);
				ImageView appIcon1;
				ImageView appIcon2;
				TextView appName1;
				TextView appName2;
				
				// Both listeners get the same appUrls list and read indexes 0 and 1 only when
				// tapped.
				final ArrayList<String > appLinks=HomeScreen.appUrls ;
				appIcon1 = (ImageView) findViewById(R.id.appiconad1);
				appName1 = (TextView) findViewById(R.id.appname1);
				appIcon2 = (ImageView) findViewById(R.id.appiconad2);
				appName2 = (TextView) findViewById(R.id.appname2);
				// Selection lets a title scroll if the layout gives it marquee ellipsizing.
				appName1.setSelected(true);
				appName2.setSelected(true);
				
				loadAdImage(appIcon1, HomeScreen.imageNames.get(0));
				loadAdImage(appIcon2, HomeScreen.imageNames.get(1));
				
				appName1.setText(HomeScreen.appTitles.get(0));
				appName2.setText(HomeScreen.appTitles.get(1));
				
				
				appIcon1.setOnClickListener(new FirstAdClickListener(this, appLinks ));
				appIcon2.setOnClickListener(new SecondAdClickListener(this, appLinks ));
				}catch (Exception e) {
					e.printStackTrace();
				}          
		}else
		{
			adLayout.setVisibility(View.GONE);
		
		}

	}

 /**
  * The URL is a plain concatenation of imageBaseUrl and imagePath with no separator added. Each
  * listener callback only forwards to the superclass.
  */
 private void loadAdImage(ImageView img,String imagePath)
 {
	 
	 ImageLoader.getInstance().displayImage(HomeScreen.imageBaseUrl+ imagePath, img, displayOptions, new SimpleImageLoadingListener() {
			@Override
			public final void onLoadingStarted(final String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
			}

			@Override
			public final void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public final void onLoadingFailed(final String imageUri, View view, final FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
			}

			@Override
			public final void onLoadingCancelled(final String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
			}
		});
 }
	
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		

		switch (item.getItemId()) {
		// The up arrow enabled in onCreate closes this screen.
		case android.R.id.home:
			finish();
			return true;
 
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
