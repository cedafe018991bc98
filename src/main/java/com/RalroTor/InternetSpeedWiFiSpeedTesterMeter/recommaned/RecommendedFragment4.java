/*
 * Builds a screen of recommended-app promotions from the shared Recommanded.appList. When a
 * network is present, onCreateView calls distributeAds, which sorts the entries by uid into extra
 * ads, one banner and the main items. The items are then shuffled and the extra ads put in front
 * of them. populateViews then randomly splits the items into a three-column grid and a one-column
 * list, each kept as three parallel lists of app name, image name and URL. It also binds the
 * banner card. The adapters and holders read those parallel lists by position, and a tap on any
 * card opens the entry's URL in another activity.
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

public final class RecommendedFragment4 extends Fragment
{

	GridView	gridView;

	JsonParser	jsonParser	= new JsonParser();
	int			counter		= 0;
	JSONArray	jsonArray	= null;
	int			index		= 0;

	//List Ads

	RecyclerView	listAdsRecycler;

	RecyclerView	gridAdsRecycler;

	ArrayList<String>	gridImageNames	= new ArrayList<String>();
	ArrayList<String>	gridAppNames	= new ArrayList<String>();
	ArrayList<String>	gridUrls		= new ArrayList<String>();

	ArrayList<String>	listImageNames	= new ArrayList<String>();
	ArrayList<String>	listAppNames	= new ArrayList<String>();
	ArrayList<String>	listUrls		= new ArrayList<String>();
	CardView			bannerCard;
	ImageView			bannerImage;
	TextView			bannerAppName;
	ImageView			imageView;

	/**
	 * Reset to a new empty list on every onCreateView. bannerAdList holds at most one entry after
	 * distributeAds.
	 */
	public static ArrayList<HashMap<String, String>> recommendedList;
	public static ArrayList<HashMap<String, String>> bannerAdList = new ArrayList<HashMap<String, String>>();

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Column count for the grid RecyclerView.
	 */
	private int gridSpan = 3;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.all_products1, container, false);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		recommendedList = new ArrayList<HashMap<String, String>>();
		// Emptied before anything else, so the screen starts with no items even when there is no
		// network.
		ShivratriMessages.items = new ArrayList<HashMap<String, String>>();

		final DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// The app icon stands in while an image loads, when its URI is empty and when loading
		// fails.
		optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
		optionsBuilder.showImageOnFail(R.drawable.app_icon);

		optionsBuilder.showImageOnLoading(R.drawable.app_icon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);

		// RGB_565 stores two bytes per pixel and has no alpha channel, which halves memory against
		// ARGB_8888.
		displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

		// These statics get the screen size, but the holders size their views from
		// InterstitialAdManager.screenWidth, which this class never sets.
		ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
		ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridAdsRecycler = (RecyclerView) rootView.findViewById(R.id.recyler_grid_ads);
		listAdsRecycler = (RecyclerView) rootView.findViewById(R.id.recyler_list_ads);

		gridAdsRecycler.setNestedScrollingEnabled(false);
		listAdsRecycler.setNestedScrollingEnabled(false);
		bannerCard = (CardView) rootView.findViewById(R.id.bannerappcardview);
		bannerImage = (ImageView) rootView.findViewById(R.id.bannerappimage);
		bannerAppName = (TextView) rootView.findViewById(R.id.baneradappname);
		imageView = (ImageView) rootView.findViewById(R.id.image);
		// A non-null active network means only that some network is up, not that the server can be
		// reached.
		final boolean isInternetPresent = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;

		if (isInternetPresent)
		{
			distributeAds();
			// Shuffling comes before the extras are inserted, so the extras always lead and keep a
			// fixed order. Each one is inserted at index 0, which reverses them: extraAds A, B, C
			// put C, B, A at the head.
			Collections.shuffle(ShivratriMessages.items);
			for (int math = 0; math < HomeScreen.extraAds.size(); math++)
			{
				ShivratriMessages.items.add(0, HomeScreen.extraAds.get(math));
			}
			populateViews();
		}
		else
		{
			// Without a network nothing is loaded or bound. The dialog only dismisses itself.
			final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setMessage("Check Internet Connection...");

			alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(final DialogInterface arg0, final int arg1) {

					arg0.dismiss();
				}
			});
			alertbox.create().show();

		}
		return rootView;

	}

	@Override
	public final void onAttach(final Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public final void onDetach() {

		super.onDetach();
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	// Apps with uid 100..199 belong here: 100-102 go to the extra ads, the first other one becomes the banner.
	private static void distributeAds() {

		// All three lists are cleared first, so a repeated call does not add the same apps twice.
		ShivratriMessages.items.clear();
		bannerAdList.clear();
		HomeScreen.extraAds.clear();
		boolean useBannerAd = true;
		for (int ads = 0; ads < Recommanded.appList.size(); ads++)
		{
			// A uid that is not numeric throws NumberFormatException out of this method. Uids
			// outside 100 to 199 are dropped.
			if (Integer.parseInt(Recommanded.appList.get(ads).get("uid")) >= 100
					&& Integer.parseInt(Recommanded.appList.get(ads).get("uid")) < 200)
			{
				if (Integer.parseInt(Recommanded.appList.get(ads).get("uid")) == 100 || Integer.parseInt(Recommanded.appList.get(ads).get("uid")) == 101 || Integer.parseInt(Recommanded.appList.get(ads).get("uid")) == 102)
				{
					HomeScreen.extraAds.add(Recommanded.appList.get(ads));
				}
				else
				{
					// The flag lets one entry through. For uids 150, 103 and 160 in that order,
					// 150 becomes the banner while 103 and 160 join the items.
					if (useBannerAd)
					{
						bannerAdList.add(Recommanded.appList.get(ads));
						useBannerAd = false;
					}
					else
					{
						ShivratriMessages.items.add(Recommanded.appList.get(ads));
					}
				}
			}
		}
	}

	/**
	 * displayOptions is built in onCreateView before populateViews runs, and the adapters read it
	 * while binding.
	 */
	ImageLoader	imageLoader;
	DisplayImageOptions		displayOptions;

	private void populateViews() {

		try
		{
			// These lists are fields, so they are cleared to keep a second call from appending to
			// the first call's entries.
			gridAppNames.clear();
			gridImageNames.clear();
			gridUrls.clear();
			listAppNames.clear();
			listImageNames.clear();
			listUrls.clear();
			for (int i = 0; i < ShivratriMessages.items.size(); i++)
			{
				final Random rn = new Random();
				// nextInt(5) gives 0 to 4. Values 0 and 1 send an item to the grid, so about two
				// in five go there and the rest to the list.
				final int answer = rn.nextInt(5);
				if (answer == 0 || answer == 1)
				{
					// All three values go in at the same index, which is what keeps the name,
					// image and URL lists aligned for binding and clicks.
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
			try
			{
				// If no banner entry was found, get(0) throws and the catch below skips the
				// banner. The RecyclerViews are still set up after it.
				String	name	= bannerAdList.get(0).get("name");
				String	appName	= bannerAdList.get(0).get("appname");
				// Final, so the click listener below can still read it when a tap comes later.
				final String	url		= bannerAdList.get(0).get("url");

				final ImageView image = bannerImage;
				// The image URL is imageBaseUrl joined directly to the entry's "name" value.
				ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + name, image, displayOptions,

						new SimpleImageLoadingListener() {

							@Override
							public final void onLoadingStarted(final String imageUri, final View view) {

								super.onLoadingStarted(imageUri, view);
							}

							@Override
							public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {

								super.onLoadingComplete(imageUri, view, loadedImage);
							}

							@Override
							public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

								super.onLoadingFailed(imageUri, view, failReason);
							}

							@Override
							public final void onLoadingCancelled(final String imageUri, final View view) {

								super.onLoadingCancelled(imageUri, view);
							}
						});

				bannerAppName.setText(appName);
				this.bannerCard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						// This runs at click time, so the surrounding catch blocks do not cover
						// it. The fallback goes through the chooser, which cannot fail this way.
						final Uri uri = Uri.parse(url);
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						try
						{
							RecommendedFragment4.this.startActivity(intent);
						}
						catch (final ActivityNotFoundException e)
						{
							// If nothing handles the flagged intent, the same URL is retried
							// without the extra flags through the chooser.
							RecommendedFragment4.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
						}
					}
				});
			}
			catch (final Exception e3)
			{
				e3.printStackTrace();
			}
			final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), gridSpan);
			gridAdsRecycler.setHasFixedSize(true);
			gridAdsRecycler.setLayoutManager(gridLayoutManager);

			// The adapter gets only the image-name list, for its item count. Binding reads the
			// matching app name by the same index.
			final GridAdAdapter adapter = new GridAdAdapter(getActivity(), gridImageNames);
			gridAdsRecycler.setAdapter(adapter);

			// A one-column grid lays the items out as a plain vertical list.
			final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 1);
			listAdsRecycler.setHasFixedSize(true);
			listAdsRecycler.setLayoutManager(linearLayoutManager);
			final ListAdAdapter listadapter = new ListAdAdapter(getActivity(), listImageNames);
			listAdsRecycler.setAdapter(listadapter);

		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Not static, so it reads the fragment's list fields and displayOptions directly. getItemCount
	 * uses the size of the list given to the constructor, which is listImageNames.
	 */
	public final class ListAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		ArrayList<String>	items	= new ArrayList<String>();
		private Context		context;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {

			final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			final View parentView = inflater.inflate(R.layout.listview_item_ads, null);
			final ListAdHolder viewHolder = new ListAdHolder(parentView);
			return viewHolder;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

			final ListAdHolder holder = (ListAdHolder) viewHolder;

			holder.appName.setText(listAppNames.get(i));

			final ImageView image = holder.image;
			// Each row loads its image by position. The listener below hides the progress bar on
			// start and on completion, and shows it on failure or cancellation.
			ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + listImageNames.get(i), image, displayOptions,

					new SimpleImageLoadingListener() {

						@Override
						public final void onLoadingStarted(final String imageUri, final View view) {

							super.onLoadingStarted(imageUri, view);
							holder.progress.setVisibility(View.GONE);
						}

						@Override
						public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {

							super.onLoadingComplete(imageUri, view, loadedImage);
							holder.progress.setVisibility(View.GONE);
						}

						@Override
						public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

							super.onLoadingFailed(imageUri, view, failReason);
							holder.progress.setVisibility(View.VISIBLE);
						}

						@Override
						public final void onLoadingCancelled(final String imageUri, final View view) {

							super.onLoadingCancelled(imageUri, view);
							holder.progress.setVisibility(View.VISIBLE);
						}
					});
		}

		@Override
		public final int getItemCount() {

			return items.size();
		}

		public ListAdAdapter(final Context context, final ArrayList<String> itemList) {

			this.context = context;
			items = itemList;
		}
	}

	/**
	 * Its sizes scale from a 720-pixel-wide baseline. At screenWidth 1080 the card is 1080*140/720
	 * = 210 px high, the icon is 216 by 195, the button is 270 by 108, the name field is 432 wide,
	 * and the texts are 45 and 42 px.
	 */
	public final class ListAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{

		ImageView	image;
		TextView	appName;
		TextView	installButton;
		CardView	card;
		final ProgressBar progress;

		public ListAdHolder(final View itemView) {

			super(itemView);
			itemView.setOnClickListener(this);
			image = (ImageView) itemView.findViewById(R.id.android_listsview_image_ads);
			appName = (TextView) itemView.findViewById(R.id.appname_listview_ads);
			appName.setSelected(true);
			installButton = (TextView) itemView.findViewById(R.id.install);
			card = (CardView) itemView.findViewById(R.id.card_view_ads_item_listview);
			progress = (ProgressBar) itemView.findViewById(R.id.progress_view_adsList);
			FrameLayout.LayoutParams cardLp = (FrameLayout.LayoutParams) card.getLayoutParams();
			// Multiplying before dividing keeps integer precision: 1080*140 = 151200, and
			// 151200/720 = 210.
			cardLp.height = InterstitialAdManager.screenWidth * 140 / 720;
			LinearLayout.LayoutParams iclp = (LinearLayout.LayoutParams) image.getLayoutParams();
			iclp.width = InterstitialAdManager.screenWidth / 5;
			iclp.height = InterstitialAdManager.screenWidth * 130/720;
			LinearLayout.LayoutParams btnlp = (LinearLayout.LayoutParams) installButton.getLayoutParams();
			btnlp.width = InterstitialAdManager.screenWidth / 4;
			btnlp.height = InterstitialAdManager.screenWidth / 10;
			LinearLayout.LayoutParams tvlp = (LinearLayout.LayoutParams) appName.getLayoutParams();
			tvlp.width = (int) (InterstitialAdManager.screenWidth / 2.5);
			appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth*30/720);
			installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth*28/720);
		}

		@Override
		public final void onClick(final View v) {

			final int i = getAdapterPosition();
			// The adapter position indexes listUrls, which lines up with listImageNames because
			// both were filled together.
			final String url = listUrls.get(i);
			final Uri uri = Uri.parse(url);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// These flags keep the opened page out of history and let it start in a separate task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try
			{
				RecommendedFragment4.this.startActivity(intent);
			}
			catch (final ActivityNotFoundException e)
			{
				// Same fallback as the banner: a chooser over a plain view intent for the same
				// URL, with no title.
				RecommendedFragment4.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
			}
		}
	}

	public final class GridAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{

		ArrayList<String>	items	= new ArrayList<String>();
		private Context		context;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {

			final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);

			final GridAdHolder viewHolder = new GridAdHolder(view);
			return viewHolder;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

			final GridAdHolder holder = (GridAdHolder) viewHolder;

			holder.appName.setText(gridAppNames.get(i));

			final ImageView image = holder.image;
			ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + gridImageNames.get(i), image, displayOptions,

					new SimpleImageLoadingListener() {

						@Override
						public final void onLoadingStarted(final String imageUri, final View view) {

							super.onLoadingStarted(imageUri, view);
							holder.progress.setVisibility(View.GONE);
						}

						@Override
						public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {

							super.onLoadingComplete(imageUri, view, loadedImage);
							holder.progress.setVisibility(View.GONE);
						}

						@Override
						public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

							super.onLoadingFailed(imageUri, view, failReason);
							holder.progress.setVisibility(View.VISIBLE);
						}

						@Override
						public final void onLoadingCancelled(final String imageUri, final View view) {

							super.onLoadingCancelled(imageUri, view);
							holder.progress.setVisibility(View.VISIBLE);
						}
					});

		}

		@Override
		public final int getItemCount() {

			return items.size();
		}

		public GridAdAdapter(final Context context, final ArrayList<String> itemList) {

			this.context = context;
			items = itemList;
		}
	}

	/**
	 * Sized like the list holder but for the grid. At screenWidth 1080 the card is (int)(1080/3.5)
	 * = 308 wide, since 308.57 is truncated, and 375 high. The icon is 180 by 180, the name text
	 * is 30 px, the button is 225 by 82 (59400/720 = 82.5, truncated), and its text is 36 px.
	 */
	public final class GridAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{

		ImageView		image;
		TextView		appName;
		TextView		installButton;
		CardView		card;
		final ProgressBar progress;

		public GridAdHolder(final View itemView) {

			super(itemView);
			itemView.setOnClickListener(this);
			image = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
			card = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			installButton = (TextView) itemView.findViewById(R.id.install);
			appName.setSelected(true);
			progress = (ProgressBar) itemView.findViewById(R.id.progress_view_ads);
			FrameLayout.LayoutParams cardLp = (FrameLayout.LayoutParams) card.getLayoutParams();
			cardLp.width = (int) (InterstitialAdManager.screenWidth /3.5);
			cardLp.height = InterstitialAdManager.screenWidth * 250/720;
			LinearLayout.LayoutParams iclp = (LinearLayout.LayoutParams) image.getLayoutParams();
			iclp.width = InterstitialAdManager.screenWidth/6;
			iclp.height = InterstitialAdManager.screenWidth/6;
			appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth*20/720);
			LinearLayout.LayoutParams btnlp = (LinearLayout.LayoutParams) installButton.getLayoutParams();
			btnlp.width = InterstitialAdManager.screenWidth*150/720;
			btnlp.height = InterstitialAdManager.screenWidth*55/720;
			installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth*24/720);

		}

		@Override
		public final void onClick(final View v) {

			final int i = getAdapterPosition();
			// The position indexes gridUrls, which stays aligned with gridImageNames because
			// populateViews filled both for the same item.
			final String url = gridUrls.get(i);
			final Uri uri = Uri.parse(url);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try
			{
				RecommendedFragment4.this.startActivity(intent);
			}
			catch (final ActivityNotFoundException e)
			{
				RecommendedFragment4.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
			}
		}
	}
}
