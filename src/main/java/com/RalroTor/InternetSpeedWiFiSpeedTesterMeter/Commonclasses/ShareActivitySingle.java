/*
 * Shows one saved photo, whose path arrives in the SELECTED_PHOTO extra, and shares it through
 * ACTION_SEND, either to one named app or to any app that takes images. When a network is active
 * it also shows a three-column grid of promoted apps, read by index from HomeScreen's static
 * lists. Opening it shows the shared interstitial if one is ready and sets shareFlag and adCounter
 * in InterstitialAdManager. An edited image returned with request code 0 replaces the preview and
 * is copied byte for byte over the original file.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareActivitySingle extends AppCompatActivity {
	Toolbar toolbar;
	ImageView whatsappButton, facebookButton, instagramButton, previewImage, moreButton;
	String filePath;
	File imageFile;
	DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and the fullscreen flag are applied before any content view is set,
		// which is the order Android needs for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_single);
		toolbar=(Toolbar)findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
		optionsBuilder.showImageOnFail(R.drawable.app_icon);
		optionsBuilder.showImageOnLoading(R.drawable.app_icon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);

		displayOptions = optionsBuilder.build();
		// The launching intent must carry extras, because getExtras() returns null without them
		// and this line would throw.
		filePath=getIntent().getExtras().getString("SELECTED_PHOTO");
		InterstitialAdManager.shareFlag=1;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The ad field stays null until SplashScreen has started a load, and isLoaded() is false
		// while loading or after a failure, so in those cases nothing is shown.
		if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.interstitialAd.isLoaded()) {
			InterstitialAdManager.interstitialAd.show();
		}
		boolean isOnline;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// With no active network, networkInfo is null, isOnline is false and the grid is never
		// given an adapter, so it shows nothing.
		isOnline = networkInfo != null && networkInfo.isConnected();
		if (isOnline) {
			try {
				GridLayoutManager gridLayoutManager=new GridLayoutManager(ShareActivitySingle.this,3);
				RecyclerView adsGrid=(RecyclerView)findViewById(R.id.recyler_grid_ads);
				adsGrid.setHasFixedSize(true);
				adsGrid.setFocusable(false);
				adsGrid.setLayoutManager(gridLayoutManager);
				// The row count comes from imageNames, but binding and clicks also read appTitles
				// and appUrls at the same index, so those lists must be at least as long.
				AdsAdapter adsAdapter=new AdsAdapter(ShareActivitySingle.this,HomeScreen.imageNames);
				adsGrid.setAdapter(adsAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		InterstitialAdManager.adCounter=1;
		facebookButton=(ImageView)findViewById(R.id.facebook);
		instagramButton=(ImageView)findViewById(R.id.instagram);
		whatsappButton=(ImageView)findViewById(R.id.whatsapp);
		moreButton=(ImageView)findViewById(R.id.more);
		previewImage=(ImageView)findViewById(R.id.img_share_single);
		imageFile=new File(filePath);
		previewImage.setImageURI(Uri.parse(filePath));
		facebookButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Each button builds its URI from filePath when it is clicked, so it sends
				// whatever that file holds at that moment, including an edited copy written by
				// overwriteFile.
				Uri uri = Uri.fromFile(new File(filePath));
				String caption="Made with #"+getResources().getString(R.string.app_name)+" android app";
				Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("image/*");
			    share.putExtra(Intent.EXTRA_STREAM, uri);
			    share.putExtra(Intent.EXTRA_TEXT, "Made with #"+getResources().getString(R.string.app_name)+" android app");
			    // setPackage limits the chooser to activities in that one package, so when the app
			    // is not installed the chooser has nothing to list.
			    share.setPackage("com.facebook.katana");
			    startActivity(Intent.createChooser(share, "Share to"));
			}
		});
		instagramButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.fromFile(new File(filePath));
				String caption="Made with #"+getResources().getString(R.string.app_name)+" android app";
		    	Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("image/*");
			    share.putExtra(Intent.EXTRA_STREAM, uri);
			    share.putExtra(Intent.EXTRA_TEXT, "Made with #"+getResources().getString(R.string.app_name)+" android app");
		        share.setPackage("com.instagram.android");
		        startActivity(Intent.createChooser(share, "Share to"));
			}
		});

		whatsappButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.fromFile(new File(filePath));
				String caption="Made with #"+getResources().getString(R.string.app_name)+" android app";
				Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("image/*");
			    share.putExtra(Intent.EXTRA_STREAM, uri);
			    share.putExtra(Intent.EXTRA_TEXT, caption);
			    share.setPackage("com.whatsapp");
			    startActivity(Intent.createChooser(share, "Share to"));
			}
		});
		moreButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.fromFile(new File(filePath));
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
				startActivity(Intent.createChooser(intent, "Share photo"));
			}
		});	
	}
	/**
	 * items only sets the row count, while each bound row reads titles, image names and URLs from
	 * HomeScreen's static lists.
	 */
	public final class AdsAdapter extends RecyclerView.Adapter {
		private Context context;
		ArrayList<String> items = new ArrayList<String>();
		public AdsAdapter(Context context, ArrayList<String> items) {
			super();
			this.context = context;
			this.items = items;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads_forhomr, null);
			ShareActivitySingle.AdViewHolder rcv = new ShareActivitySingle.AdViewHolder(v);
			return rcv;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
			final ShareActivitySingle.AdViewHolder viewHolder = (ShareActivitySingle.AdViewHolder) holder;
			// If any of these lookups throws, for example on a title list shorter than imageNames,
			// the trace is printed and the recycled row keeps whatever it showed before.
			try {
				// The bar shows until a callback runs. Every callback except onLoadingCancelled hides
				// it, and onLoadingCancelled shows it again.
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.appName.setText(HomeScreen.appTitles.get(i));
				// The address is the base URL plus the image name. displayOptions shows the app
				// icon while loading, on failure and for an empty URI, and caches results in
				// memory and on disk.
				ImageLoader.getInstance().displayImage(HomeScreen.imageBaseUrl+HomeScreen.imageNames.get(i), viewHolder.adImage, displayOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View v) {
						super.onLoadingStarted(s, v);
						viewHolder.progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String s, View v, Bitmap toRound) {
						super.onLoadingComplete(s, v, toRound);
						viewHolder.progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingFailed(String s, View v, FailReason fillInStackTrace) {
						super.onLoadingFailed(s, v, fillInStackTrace);
						viewHolder.progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingCancelled(String s, View v) {
						super.onLoadingCancelled(s, v);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final int getItemCount() {
			return items.size();
		}
	}
	/**
	 * The whole row is the click target, and it opens that row's URL from appUrls.
	 */
	public final class AdViewHolder extends RecyclerView.ViewHolder implements OnClickListener{
		ImageView adImage;
		final ProgressBar progressBar;
		TextView appName;
		public AdViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			adImage = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			appName=(TextView)itemView.findViewById(R.id.appname_gridview_ads);
			appName.setSelected(true);
			progressBar=(ProgressBar)itemView.findViewById(R.id.progress_view_ads);
			// The cast needs the image's parent to be a LinearLayout. The size is changed in place
			// before the first layout, so it takes effect without a further request.
			LayoutParams params = (LayoutParams) adImage.getLayoutParams();
			// The image is a square one sixth of the width: 1080 gives 180 by 180, and a width
			// still at 0 gives 0 by 0.
			params.width = InterstitialAdManager.screenWidth/6;
			params.height = InterstitialAdManager.screenWidth/6;
		}
		@Override
		public final void onClick(View v) {
			final int position = getAdapterPosition();
			final Uri uri = Uri.parse(HomeScreen.appUrls.get(position));
			Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the opened page out of the back stack, and NEW_DOCUMENT with
			// MULTIPLE_TASK opens it in a separate task each time.
			rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_NEW_DOCUMENT |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(rateAppIntent);
			} catch (ActivityNotFoundException e) {
				// If nothing handles the flagged intent, the same URL is offered without flags through
				// the system chooser, which also copes with no app to open it.
				startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(HomeScreen.appUrls.get(position))), null));
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 0 is handled, and its data must carry an ImageUri
		// string, which is parsed as a URI.
		if(resultCode==RESULT_OK && requestCode==0)
		{
			if(resultCode==RESULT_OK)
			{
				Uri src=Uri.parse(data.getStringExtra("ImageUri"));
				// The drawable is cleared first so that the ImageView loads the new image again
				// instead of keeping the old one.
				previewImage.setImageDrawable(null);
				previewImage.setImageURI(src);
				// The edited image's path is copied over the original file, so the share buttons
				// send the edited version afterwards.
				overwriteFile(src.getPath(), filePath);
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow closes this screen instead of going to a parent activity.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Copies fileSrc into fileDest and truncates fileDest first, since append is false. The source
	 * is opened first, so a missing source leaves the destination untouched. Any I/O exception
	 * ends the copy without notice.
	 */
	private void overwriteFile(String fileSrc,String fileDest)
	{
		BufferedInputStream is=null;
		BufferedOutputStream os=null;
		try {
			is=new BufferedInputStream(new FileInputStream(fileSrc));
			os=new BufferedOutputStream(new FileOutputStream(fileDest, false));
			byte []buffer= new byte[1024];
			int length;
			// read returns -1 at end of file, and the last chunk may be short, so only length
			// bytes are written: a 2500-byte file goes out as 1024, 1024 and 452.
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		}
		catch(FileNotFoundException e)
		{
		}
		catch(IOException ioe)
		{
		}
		finally {
			// Closing the output stream flushes its buffer, so the last bytes reach the file only
			// here.
			try{
				if(is!=null)
					is.close();
				if(os!=null)
					os.close();
			}
			catch(IOException e)
			{
			}
		}
	}
}
