/*
 * Shows recommended apps as ads in one banner, a grid and a list, filled from the shared list
 * Recommanded.appList. When a network is active, onCreateView runs splitAdsByUid to sort apps by
 * uid into fixed ads, one banner and the rest, shuffles the rest, puts the fixed ads in front and
 * then calls setupAdapters. setupAdapters deals each app at random into the grid or the list,
 * using three parallel lists per side for names, images and urls. The adapters and view holders
 * read those lists by position, and a click opens the stored url. Sizes scale from
 * InterstitialAdManager.screenWidth against a 720px-wide design.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.HomeScreen;
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Commonclasses.InterstitialAdManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;

public final class RecommendedFragment7 extends Fragment
{
	/**
	 * Both lists are static, so every instance shares them; allApps stays null until onCreateView
	 * assigns it, while bannerAds is created here and gets at most one entry per splitAdsByUid
	 * call.
	 */
	public static ArrayList<HashMap<String, String>> allApps, bannerAds = new ArrayList<HashMap<String, String>>();
	JsonParser dataHelper = new JsonParser();
	int counter = 0;
	
	ImageView headerImage, bannerImage;
	
	JSONArray jsonArray = null;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	CardView bannerCard;
	TextView bannerAppName;

	RecyclerView gridRecycler, listRecycler;
	GridView gridView;
	int gridColumns = 0;
	/**
	 * Grid parallel lists: index i in each refers to the same app, because setupAdapters adds to
	 * all three together; they must stay the same length for binding and clicks to match.
	 */
	ArrayList<String> gridImageNames = new ArrayList<String>();
	ArrayList<String> gridAppNames = new ArrayList<String>();
	ArrayList<String> gridUrls = new ArrayList<String>();
	
	/**
	 * List-side parallel lists, kept in step the same way and read by AdListAdapter and
	 * AdListViewHolder.
	 */
	ArrayList<String> listImageNames = new ArrayList<String>();
	ArrayList<String> listAppNames = new ArrayList<String>();
	ArrayList<String> listUrls = new ArrayList<String>();
	/**
	 * Number of columns given to the grid recycler's GridLayoutManager.
	 */
	private int gridSpanCount = 3;

	// Scales a size given for a 720px-wide screen to the current screen width.
	static int scaleToScreen(int value)
	{
		// Example: with screenWidth 1080 and value 250, 1080*250 = 270000, /720 = 375; integer
		// division truncates, and a screenWidth of 0 yields 0 for every value.
		return (InterstitialAdManager.screenWidth * value) / 720;
	}

	public RecommendedFragment7() { }

	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.all_products1, container, false);
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		// Assigning through this still replaces the static list, and the shared items list is
		// reset, so each new view starts from empty lists.
		this.allApps = new ArrayList<HashMap<String, String>>();
		ShivratriMessages.items = new ArrayList<HashMap<String, String>>();

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// The app icon stands in while an image loads, when its uri is empty and when loading
		// fails.
		optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
		optionsBuilder.showImageOnFail(R.drawable.app_icon);
		optionsBuilder.showImageOnLoading(R.drawable.app_icon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		// Images are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of
		// 4, with no alpha channel.
		this.displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

		// These stored sizes are not the ones scaleToScreen and the view holders use; those read
		// InterstitialAdManager.screenWidth.
		ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
		ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;

		gridView = ((GridView) rootView.findViewById(R.id.gridview));
		gridRecycler = ((RecyclerView) rootView.findViewById(R.id.recyler_grid_ads));
		listRecycler = ((RecyclerView) rootView.findViewById(R.id.recyler_list_ads));
		
		gridRecycler.setNestedScrollingEnabled(false);
		listRecycler.setNestedScrollingEnabled(false);

		bannerCard = ((CardView) rootView.findViewById(R.id.bannerappcardview));
		bannerImage = ((ImageView) rootView.findViewById(R.id.bannerappimage));
		bannerAppName = ((TextView) rootView.findViewById(R.id.baneradappname));
		
		headerImage = ((ImageView) rootView.findViewById(R.id.image));

		// A null active network means no default network; then only the dialog is shown, and the
		// recyclers get no adapters and the banner is not filled.
		if (((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null)
		{
			splitAdsByUid();
			// The shuffle comes before the fixed ads are inserted, so only the remaining apps are
			// mixed and the fixed ones keep the front.
			Collections.shuffle(ShivratriMessages.items);

			// The fixed ads go to the front of the shuffled list.
			for (int index = 0; ; index++)
			{
				if (index >= HomeScreen.extraAds.size()) {
					// Reached even when extraAds is empty, so the adapters are set up exactly once
					// per connected view creation.
					setupAdapters();
					break;
				}
				// Inserting each at index 0 reverses their order: extraAds [A, B, C] leaves items
				// starting C, B, A.
				ShivratriMessages.items.add(0, HomeScreen.extraAds.get(index));
			}
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Check Internet Connection...");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				public final void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		return rootView;
	}

	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	public final void onDetach()
	{
		super.onDetach();
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Apps with uid 500-502 become the fixed ads, the first other app with uid in [500, 600)
	// becomes the banner and the rest are listed.
	private static void splitAdsByUid()
	{
		// Clearing all three shared lists first keeps repeated calls from stacking duplicates.
		ShivratriMessages.items.clear();
		bannerAds.clear();
		HomeScreen.extraAds.clear();

		// True while the banner slot is still free; the first qualifying app that is not a fixed
		// ad takes it and sets this to false.
		boolean bannerShown = true;
		
		for (int index = 0; ; index++)
		{
			if (index >= Recommanded.appList.size()) {
				return;
			}
			
			// A uid that is missing or not numeric makes parseInt throw, and nothing in this
			// method catches it. Example: uids 450 and 600 are skipped, 501 goes to extraAds, the
			// first 520 becomes the banner and a later 530 goes to items.
			if (Integer.parseInt(Recommanded.appList.get(index).get("uid")) < 500) {
				continue;
			}
			if (Integer.parseInt(Recommanded.appList.get(index).get("uid")) >= 600) {
				continue;
			}
			if ((Integer.parseInt(Recommanded.appList.get(index).get("uid")) == 500) || (Integer.parseInt(Recommanded.appList.get(index).get("uid")) == 501) || (Integer.parseInt(Recommanded.appList.get(index).get("uid")) == 502)) {
				HomeScreen.extraAds.add(Recommanded.appList.get(index));
			}
			else if (bannerShown) {
				bannerAds.add(Recommanded.appList.get(index));
				bannerShown = false;
			}
			else {
				ShivratriMessages.items.add(Recommanded.appList.get(index));
			}
		}
	}

	private void setupAdapters()
	{
		try
		{

			// Clearing all six lists lets a repeated call rebuild the grid and list from scratch
			// rather than append.
			gridAppNames.clear();
			gridImageNames.clear();
			gridUrls.clear();
			listAppNames.clear();
			listImageNames.clear();
			listUrls.clear();

			for (int i = 0; ; i++)
			{
				// Once every item is dealt, this branch fills the banner and attaches both
				// adapters, then leaves the method.
				if (i >= ShivratriMessages.items.size())
				{
					try
					{
						
						// With no banner app, get(0) throws and the inner catch skips the banner,
						// but the grid and list are still set up below.
						final String imageUrl = bannerAds.get(0).get("name");
						final String nameStr  = bannerAds.get(0).get("appname");

						final String adurl = bannerAds.get(0).get("url");

						// The full image address is Recommanded.imageBaseUrl followed by the
						// item's name value.
						ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + imageUrl, this.bannerImage, this.displayOptions, new SimpleImageLoadingListener()
						{
							public final void onLoadingStarted(String imageUri, View view)
							{
								super.onLoadingStarted(imageUri, view);
							}

							public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								super.onLoadingComplete(imageUri, view, loadedImage);
							}

							public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{
								super.onLoadingFailed(imageUri, view, failReason);
							}

							public final void onLoadingCancelled(String imageUri, View view)
							{
								super.onLoadingCancelled(imageUri, view);
							}
						});
						this.bannerAppName.setText(nameStr);

						// adurl is captured as final so the click handler, which runs later, opens
						// the url read at setup time.
						this.bannerCard.setOnClickListener(new View.OnClickListener()
						{
							public final void onClick(View view)
							{
								Uri str = Uri.parse(adurl);
								Intent go = new Intent("android.intent.action.VIEW", str);
								// NO_HISTORY keeps the launched activity out of the history stack
								// once the user leaves it, and MULTIPLE_TASK with it allows a
								// separate task.
								go.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

								// If nothing handles the flagged intent, the retry offers a plain
								// VIEW intent for the same url, without the added flags, through the
								// chooser.
								try {
									startActivity(go);
								} catch (ActivityNotFoundException e) {
									startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(adurl)), null));
								}
							}
						});
					}
					catch (Exception e) { e.printStackTrace(); }
					
					GridLayoutManager gridManager = new GridLayoutManager(getActivity(), gridSpanCount);
				    gridRecycler.setHasFixedSize(true);
				    gridRecycler.setLayoutManager(gridManager);

					// The adapter counts gridImageNames, so the grid shows as many cells as apps
					// dealt to it; binding reads the other grid lists at the same position.
					AdGridAdapter catGridAdapterNew = new AdGridAdapter(getActivity(), gridImageNames);
					gridRecycler.setAdapter(catGridAdapterNew);

					// A GridLayoutManager with one span lays items out as a single vertical
					// column.
					GridLayoutManager listManager = new GridLayoutManager(getActivity(), 1);
				    listRecycler.setHasFixedSize(true);
				    listRecycler.setLayoutManager(listManager);

					AdListAdapter catListAdapterNew = new AdListAdapter(getActivity(), listImageNames);
					listRecycler.setAdapter(catListAdapterNew);
					
					return;
				}

				// About two in five apps go to the grid, the rest to the list.
				int randommNumber = new Random().nextInt(5);
				// nextInt(5) gives 0 to 4 and each app is chosen independently, so with 10 apps
				// the grid may get anywhere from none to all 10.
				if ((randommNumber == 0) || (randommNumber == 1))
				{
					gridAppNames.add(ShivratriMessages.items.get(i).get("appname"));
					gridImageNames.add(ShivratriMessages.items.get(i).get("name"));
					gridUrls.add(ShivratriMessages.items.get(i).get("url"));
				}
				else
				{
					listAppNames.add(ShivratriMessages.items.get(i).get("appname"));
					listImageNames.add(ShivratriMessages.items.get(i).get("name"));
					listUrls.add(ShivratriMessages.items.get(i).get("url"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Backs the grid recycler. Its size comes from the list passed in, while binding reads the
	 * fragment's grid lists directly.
	 */
	public final class AdGridAdapter extends RecyclerView.Adapter
	{
		ArrayList<String> items = new ArrayList<String>();
		
		private Context context;

		public AdGridAdapter(Context context, ArrayList<String> items)
		{
			this.context = context;
			this.items = items;
		}

		public final int getItemCount()
		{
			return items.size();
		}

		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position)
		{
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			return new AdGridViewHolder(itemView);
		}

		/**
		 * Sets the name and loads the image. The progress bar is hidden when loading starts or
		 * completes and shown again only on failure or cancellation.
		 */
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position)
		{
			final AdGridViewHolder holder = (AdGridViewHolder)viewHolder;

			holder.appName.setText(gridAppNames.get(position));

			ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + gridImageNames.get(position), holder.adImage, displayOptions, new SimpleImageLoadingListener()
			{
				public final void onLoadingStarted(String imageUri, View view)
				{
					super.onLoadingStarted(imageUri, view);
					holder.progressBar.setVisibility(View.GONE);
				}

				public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					super.onLoadingComplete(imageUri, view, loadedImage);
					holder.progressBar.setVisibility(View.GONE);
				}

				public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					super.onLoadingFailed(imageUri, view, failReason);
					holder.progressBar.setVisibility(View.VISIBLE);
				}

				public final void onLoadingCancelled(String imageUri, View view)
				{
					super.onLoadingCancelled(imageUri, view);
					holder.progressBar.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Sizes its views from the screen width once, when the adapter creates it, and handles taps on
	 * the whole cell.
	 */
	public final class AdGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView appName, installButton;
		ImageView adImage;
		CardView card;
		final ProgressBar progressBar;

		public AdGridViewHolder(View itemView)
		{
			super(itemView);
			
			itemView.setOnClickListener(this);

			adImage = ((ImageView)itemView.findViewById(R.id.android_gridview_image_ads));
			appName = ((TextView)itemView.findViewById(R.id.appname_gridview_ads));

			card = ((CardView)itemView.findViewById(R.id.card_view_ads_item));

			installButton = ((TextView)itemView.findViewById(R.id.install));

			// Selection is the state a TextView needs before marquee scrolling runs.
			appName.setSelected(true);

			progressBar = ((ProgressBar)itemView.findViewById(R.id.progress_view_ads));

		    // The cast requires the card's parent in the item layout to be a FrameLayout, and the
		    // later LinearLayout casts likewise depend on those parents.
		    FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) card.getLayoutParams();

		    // Example at width 1080: card 1080/3.5 = 308.57, truncated to 308px wide and 375px
		    // tall; the image below is 180px square.
		    cardParams.width  = (int) (InterstitialAdManager.screenWidth / 3.5);
		    cardParams.height = scaleToScreen(250);

			LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();

			imageParams.width  = InterstitialAdManager.screenWidth / 6;
		    imageParams.height = InterstitialAdManager.screenWidth / 6;

		    // Sizes are in raw pixels; at width 1080 the name is 30px and the install text 36px.
		    appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

		    LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) installButton.getLayoutParams();

		    installParams.width  = scaleToScreen(150);
		    installParams.height = scaleToScreen(55);

		    installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
		}

		public final void onClick(View view)
		{
			// The adapter position indexes gridUrls, which runs parallel to the names and images
			// used when this cell was bound.
			String url = gridUrls.get(getAdapterPosition());
			
			Uri str = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", str);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				RecommendedFragment7.this.startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				RecommendedFragment7.this.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(url)), null));
			}
		}
	}

	/**
	 * Backs the list recycler in the same way as AdGridAdapter, but over the list-side parallel
	 * lists and with the list item layout.
	 */
	public final class AdListAdapter extends RecyclerView.Adapter
	{
		ArrayList<String> items = new ArrayList<String>();
		
		private Context context;

		public AdListAdapter(Context context, ArrayList<String> items)
		{
			this.context = context;
			this.items = items;
		}

		public final int getItemCount()
		{
			return items.size();
		}

		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position)
		{
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_ads, null);
			return new AdListViewHolder(itemView);
		}

		/**
		 * Binding mirrors the grid adapter: the progress bar is hidden on start and completion and
		 * shown on failure or cancellation.
		 */
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
		{
			final AdListViewHolder holder = (AdListViewHolder)viewHolder;
			holder.appName.setText(listAppNames.get(position));

			ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + listImageNames.get(position), holder.adImage, displayOptions, new SimpleImageLoadingListener()
			{
				public final void onLoadingStarted(String imageUri, View view)
				{
					super.onLoadingStarted(imageUri, view);
					holder.progressBar.setVisibility(View.GONE);
				}

				public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					super.onLoadingComplete(imageUri, view, loadedImage);
					holder.progressBar.setVisibility(View.GONE);
				}

				public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					super.onLoadingFailed(imageUri, view, failReason);
					holder.progressBar.setVisibility(View.VISIBLE);
				}

				public final void onLoadingCancelled(String imageUri, View view)
				{
					super.onLoadingCancelled(imageUri, view);
					holder.progressBar.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * List-row holder: sizes its views from the screen width at creation and opens the row's url
	 * on tap.
	 */
	public final class AdListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView adImage;
		TextView appName, installButton;
		CardView card;
		final ProgressBar progressBar;

		public AdListViewHolder(View itemView)
		{
			super(itemView);
			
			itemView.setOnClickListener(this);

			adImage = ((ImageView)itemView.findViewById(R.id.android_listsview_image_ads));
			appName = ((TextView)itemView.findViewById(R.id.appname_listview_ads));
			
			appName.setSelected(true);

			installButton = ((TextView)itemView.findViewById(R.id.install));
			
			card = ((CardView)itemView.findViewById(R.id.card_view_ads_item_listview));
			progressBar = ((ProgressBar)itemView.findViewById(R.id.progress_view_adsList));

		    FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) card.getLayoutParams();

		    // Example at width 1080: row height 210px, image 216 by 195px, install button 270 by
		    // 108px, name column 432px wide.
		    cardParams.height = scaleToScreen(140);

		    LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();

			imageParams.width  = InterstitialAdManager.screenWidth / 5;
		    imageParams.height = scaleToScreen(130);

			LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) installButton.getLayoutParams();

		    installParams.width  = InterstitialAdManager.screenWidth / 4;
		    installParams.height = InterstitialAdManager.screenWidth / 10;

		    LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) appName.getLayoutParams();

		    nameParams.width  = (int) (InterstitialAdManager.screenWidth / 2.5);

		    // At width 1080 the name text is 45px and the install text 42px.
		    appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		    installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
		}

		public final void onClick(View view)
		{
			// Same flagged VIEW launch with chooser fallback as the grid holder, but indexed into
			// listUrls.
			String url = listUrls.get(getAdapterPosition());
			
			Uri str = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", str);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				RecommendedFragment7.this.startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
				RecommendedFragment7.this.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(url)), null));
			}
		}
	}
}
