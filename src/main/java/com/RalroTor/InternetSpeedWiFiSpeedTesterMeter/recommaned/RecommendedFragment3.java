/*
 * Builds a screen of recommended-app ads from Recommanded.appList. onCreateView checks for an
 * active network, then fillAdLists sorts entries with uid 800..899 into HomeScreen.extraAds, the
 * static bannerAds list and ShivratriMessages.items. setUpAds turns those into a banner card, a
 * three-column grid and a one-column list. Each ad is a map whose "appname", "name" and "url" keys
 * give the label, the image file appended to Recommanded.imageBaseUrl, and the link opened on tap.
 * setUpAds copies these into parallel lists that the adapters and holders read back by the same
 * position, so fillAdLists must run first and each group of three lists must keep one length and
 * order.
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
import android.net.NetworkInfo;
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

/**
 * The inner adapter and holder classes are non-static, so they read this fragment's parallel lists
 * and displayOptions and call its startActivity directly.
 */
public final class RecommendedFragment3 extends Fragment {


	/**
	 * Static, so shared by every instance; onCreateView replaces it with a new empty list each
	 * time a view is created.
	 */
	public static ArrayList<HashMap<String, String>> recommendedList;
	/**
	 * After fillAdLists it holds at most one entry, the banner ad, and setUpAds reads only index
	 * 0.
	 */
	public static ArrayList<HashMap<String, String>> bannerAds = new ArrayList<HashMap<String, String>>();

	JsonParser adLoader = new JsonParser();
	int selectedIndex = 0;
	JSONArray jsonArray = null;

	ImageView mainImage;
	int adCount = 0;
	GridView gridView;
    RecyclerView gridAdsView;
	RecyclerView listAdsView;
	ImageView bannerImage;
	TextView bannerAppName;
	CardView bannerCard;
	ImageLoader imageLoader;
	/**
	 * Built in onCreateView before setUpAds runs, then shared by the banner and both adapters.
	 */
	DisplayImageOptions displayOptions;

	/**
	 * Parallel to gridAppNames and gridUrls: index i in all three describes the same grid ad, and
	 * GridAdapter takes its item count from this list.
	 */
	ArrayList<String> gridNames = new ArrayList<String>();
	ArrayList<String> gridAppNames = new ArrayList<String>();
	ArrayList<String> gridUrls= new ArrayList<String>();
	
	
	/**
	 * Parallel to listAppNames and listUrls in the same way, and ListAdapter takes its item count
	 * from this list.
	 */
	ArrayList<String> listNames = new ArrayList<String>();
	ArrayList<String> listAppNames = new ArrayList<String>();
	ArrayList<String> listUrls= new ArrayList<String>();
	/**
	 * Column count for the grid RecyclerView's GridLayoutManager.
	 */
	private int gridColumns = 3;


	public RecommendedFragment3() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.all_products1,
				container, false);

		imageLoader = ImageLoader.getInstance();
		// The shared loader must be initialized before setUpAds calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		recommendedList = new ArrayList<HashMap<String, String>>();
		
		// Reset so a recreated view starts from an empty list; when offline it stays empty.
		ShivratriMessages.items = new ArrayList<HashMap<String, String>>();

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// Every state shows app_icon as placeholder, and memory and disk caching let rebound rows
		// reuse downloaded images instead of fetching again.
		optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
		optionsBuilder.showImageOnFail(R.drawable.app_icon);
		optionsBuilder.showImageOnLoading(R.drawable.app_icon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);

		// RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888, and keeps no alpha.
		displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Screen size is stored in ShivratriMessages here; the holders below size their views from
		// InterstitialAdManager.screenWidth.
		ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
		ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridAdsView = (RecyclerView) rootView
				.findViewById(R.id.recyler_grid_ads);
		listAdsView = (RecyclerView) rootView
				.findViewById(R.id.recyler_list_ads);

		// Nested scrolling is turned off so these RecyclerViews do not dispatch nested-scroll
		// events to a scrolling parent.
		gridAdsView.setNestedScrollingEnabled(false);
		listAdsView.setNestedScrollingEnabled(false);

		bannerCard = (CardView) rootView.findViewById(R.id.bannerappcardview);
		bannerImage = (ImageView) rootView.findViewById(R.id.bannerappimage);
		bannerAppName = (TextView) rootView.findViewById(R.id.baneradappname);
		mainImage = (ImageView) rootView.findViewById(R.id.image);
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Only a non-null active network is tested, so a network that exists but is still
		// connecting counts as online.
		boolean isConnected = activeNetwork != null;
		if (isConnected) {
			fillAdLists();

			// Shuffling first randomizes only the uid 803..899 items. The home-screen ads are then
			// inserted at index 0 one at a time, so they end up ahead of all others in reverse
			// order: extraAds [A, B, C] gives items [C, B, A, ...].
			Collections.shuffle(ShivratriMessages.items);
			for (int i = 0; i < HomeScreen.extraAds.size(); i++) {
				ShivratriMessages.items.add(0, HomeScreen.extraAds.get(i));
			}
			setUpAds();
		} else {
			// Offline, only this dialog is shown. No adapters are set, so both RecyclerViews stay
			// empty and the banner keeps its layout defaults.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Check Internet Connection...");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// Apps with uid 800..899 are ads: 800-802 go to the home screen,
	// the first other one becomes the banner, the rest fill the lists.
	private static void fillAdLists() {
		// All three shared lists are cleared first so repeated calls do not pile up entries. Each
		// uid must be an integer string, since parseInt throws NumberFormatException otherwise.
		ShivratriMessages.items.clear();
		bannerAds.clear();
		HomeScreen.extraAds.clear();
		// Stays true until the first non-home ad is taken, so bannerAds gets at most one entry,
		// chosen by appList order.
		boolean flag = true;

		for (int i = 0; i < Recommanded.appList.size(); i++) {

			// Entries below 800 or from 900 up are skipped entirely.
			if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) >= 800
					&& Integer.parseInt(Recommanded.appList.get(i).get("uid")) < 900) {

				if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 800
						|| Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 801
						|| Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 802) {
					HomeScreen.extraAds.add(Recommanded.appList.get(i));
				} else {
					if (flag) {
						bannerAds.add(Recommanded.appList.get(i));
						flag = false;
					} else {
						ShivratriMessages.items.add(Recommanded.appList.get(i));
					}
				}

			}

		}
	}

	/**
	 * The outer catch logs any failure here so onCreateView still returns its view.
	 */
	private void setUpAds() {


		try {

			// Clearing all six lists keeps them aligned to this pass only.
			gridAppNames.clear();
			gridNames.clear();
			gridUrls.clear();
			listAppNames.clear();
			listNames.clear();
			listUrls.clear();
			for (int i = 0; i < ShivratriMessages.items.size(); i++) {
				// nextInt(5) gives 0..4, so each item goes to the grid with chance 2/5 and to the
				// list with chance 3/5. Ten items might split 4 grid and 6 list, and the split can
				// differ each time the view is created.
				int n = new Random().nextInt(5);
				if (n == 0 || n==1) {
					
					// All three values are added together so index i matches across the grid
					// lists; the else branch does the same for the list group.
					gridAppNames.add(ShivratriMessages.items.get(i).get(
							"appname"));
					gridNames.add(ShivratriMessages.items.get(i).get("name"));
					gridUrls.add(ShivratriMessages.items.get(i).get("url"));
							
				}

				else {
					
					listAppNames.add(ShivratriMessages.items.get(i).get("appname"));
					listNames.add(ShivratriMessages.items.get(i).get("name"));
					listUrls.add(ShivratriMessages.items.get(i).get("url"));
							
				}
			}

			// With no banner ad, bannerAds.get(0) throws IndexOutOfBoundsException, which this
			// inner catch logs so the grid and list below are still set up.
			try {
				String appimage = bannerAds.get(0).get("name");
				String bannerappname = bannerAds.get(0).get("appname");
				final String bannerappurl = bannerAds.get(0).get("url");

				// The image URL is imageBaseUrl plus the ad's "name" value; the listener's
				// overrides only call through to the defaults.
				ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + appimage, bannerImage,
						displayOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, android.view.View view) {
								super.onLoadingStarted(imageUri, view);

							}

							@Override
							public void onLoadingComplete(String imageUri, android.view.View view,
									final Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);

								
							}

							@Override
							public void onLoadingFailed(String imageUri, android.view.View view,
									FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);

							}

							@Override
							public void onLoadingCancelled(String imageUri, android.view.View view) {
								super.onLoadingCancelled(imageUri, view);

							}
						});

				bannerAppName.setText(bannerappname);
				// The listener captures the final bannerappurl, so the banner keeps the URL read
				// on this pass.
				bannerCard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(bannerappurl);
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						
						
						// NO_HISTORY keeps the opened activity out of the back stack;
						// MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate document task.
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
								| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							// If no activity handles the flagged intent, a plain ACTION_VIEW for
							// the same URL is offered through a chooser, without the flags.
							goToMarket = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(bannerappurl));
							startActivity(Intent.createChooser(goToMarket, null));
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// RecyclerView content
			GridLayoutManager mgr = new GridLayoutManager(getActivity(),
					gridColumns);
			// Fixed size tells RecyclerView that adapter changes will not change its own size, so
			// it can skip relayout of itself.
			gridAdsView.setHasFixedSize(true);
			gridAdsView.setLayoutManager(mgr);
			// The adapter keeps a reference to gridNames, so its item count follows that list,
			// while binding reads the parallel fields by position.
			GridAdapter adapter = new GridAdapter(getActivity(), gridNames);

			gridAdsView.setAdapter(adapter);

			// A one-column GridLayoutManager lays the items out as a vertical list.
			GridLayoutManager listmgr = new GridLayoutManager(getActivity(), 1);
			listAdsView.setHasFixedSize(true);
			listAdsView.setLayoutManager(listmgr);
			ListAdapter listadapter = new ListAdapter(getActivity(), listNames);
			listAdsView.setAdapter(listadapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Binds gridAppNames and gridNames by adapter position; setUpAds passes gridNames as names,
	 * which keeps the count and the lists read here the same length.
	 */
	public final class GridAdapter
			extends RecyclerView.Adapter<GridAdHolder> {

		ArrayList<String> names = new ArrayList<String>();

		private Context context;

		public GridAdapter(Context context, ArrayList<String> names2) {
			super();
			this.context = context;
			this.names = names2;
		}

		@Override
		public GridAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null parent drops the root view's XML layout_ attributes; the
			// holder sets the card and child sizes itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_item_ads, null);
			GridAdHolder layoutParams = new GridAdHolder(v);

			return layoutParams;
		}

		@Override
		public void onBindViewHolder(final GridAdHolder holder, final int position) {

			// position indexes gridAppNames and gridNames, which setUpAds filled in step with each
			// other.
			holder.appNameText.setText(gridAppNames.get(position));

			ImageLoader.getInstance().displayImage(
					Recommanded.imageBaseUrl + gridNames.get(position),
					holder.thumbnail, displayOptions,
					new SimpleImageLoadingListener() {
						// onLoadingStarted and onLoadingComplete hide the spinner. onLoadingFailed
						// and onLoadingCancelled show it again.
						@Override
						public void onLoadingStarted(String imageUri, android.view.View view) {
							super.onLoadingStarted(imageUri, view);
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, android.view.View view) {
							super.onLoadingCancelled(imageUri, view);
							holder.progressBar.setVisibility(View.VISIBLE);
						}
					});

		}

		@Override
		public int getItemCount() {
			// names is the same list object as gridNames, so the count matches the lists read in
			// onBindViewHolder.
			return names.size();
		}
	}

	// The ViewHolder class
	public final class GridAdHolder extends
			RecyclerView.ViewHolder  implements
			View.OnClickListener {
		ImageView thumbnail;
		TextView installText, appNameText;
		CardView cardView;
		/**
		 * Final and assigned once in the constructor, so the image listeners in onBindViewHolder
		 * can capture it through the holder.
		 */
		final ProgressBar progressBar;

		public GridAdHolder(View v) {
			super(v);
			 // The whole item view is the click target; onClick picks the URL by adapter position.
			 v.setOnClickListener(this);
				thumbnail = (ImageView) v
					.findViewById(R.id.android_gridview_image_ads);
			appNameText = (TextView) v
					.findViewById(R.id.appname_gridview_ads);
			cardView = (CardView)v.findViewById(R.id.card_view_ads_item);
			installText = (TextView) v
					.findViewById(R.id.install);
			// Selected state is what lets a marquee-ellipsized TextView scroll.
			appNameText.setSelected(true);
			
			progressBar = (ProgressBar) v
					.findViewById(R.id.progress_view_ads);
			
			// ----------------- layout params -----------------
			FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();

			// The cast above needs the card's parent to be a FrameLayout. Sizes scale from a
			// 720-pixel-wide reference: with screenWidth 1080 the card is 1080/3.5 = 308 px wide
			// (the cast drops .57) and 250*1080/720 = 375 px tall.
			cardLayoutParams.width = (int) (InterstitialAdManager.screenWidth/3.5);
			cardLayoutParams.height = (int) ((250*InterstitialAdManager.screenWidth)/720);

			LinearLayout.LayoutParams thumbnailLayoutParams = (LinearLayout.LayoutParams) thumbnail
					.getLayoutParams();
			// A square thumbnail, 1080/6 = 180 px on a 1080-pixel screen.
			thumbnailLayoutParams.width = (int) (InterstitialAdManager.screenWidth/6);
			thumbnailLayoutParams.height = (int) (InterstitialAdManager.screenWidth/6);
			
			// COMPLEX_UNIT_PX sets raw pixels, not scaled by density: 20*1080/720 = 30 px on a
			// 1080-pixel screen.
			appNameText
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(float) ((20*InterstitialAdManager.screenWidth)/720));

			LinearLayout.LayoutParams installTextParams = (LinearLayout.LayoutParams) installText
					.getLayoutParams();
			// On a 1080-pixel screen the install label is 225 by 82 px (82.5 truncated) with 36 px
			// text.
			installTextParams.width = (int) ((150*InterstitialAdManager.screenWidth)/720);
			installTextParams.height = (int)((55*InterstitialAdManager.screenWidth)/720);
			installText
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(float) ((24*InterstitialAdManager.screenWidth)/720));
		
		}

		@Override
		public void onClick(View v) {
			// The holder's current index selects the URL from gridUrls, which is aligned with the
			// names bound at that position.
			final int position = getAdapterPosition();
			String appurl = gridUrls.get(position);
			Uri uri = Uri.parse(appurl);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// Fallback without flags, shown through a chooser, as for the banner.
				goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appurl));
				startActivity(Intent.createChooser(goToMarket, null));
			}
		
		}
	}

	// another adapter
	public final class ListAdapter
			extends RecyclerView.Adapter<ListAdHolder> {
		/**
		 * Same role as GridAdapter for listAppNames, listNames and listUrls; setUpAds passes
		 * listNames as names.
		 */
		ArrayList<String> names = new ArrayList<String>();

		private Context context;

		public ListAdapter(Context context, ArrayList<String> names2) {
			super();
			this.context = context;
			this.names = names2;
		}

		@Override
		public ListAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listview_item_ads, null);
			ListAdHolder layoutParams = new ListAdHolder(v);

			return layoutParams;
		}

		@Override
		public void onBindViewHolder(final ListAdHolder holder, int position) {

			// position indexes listAppNames and listNames, filled in step by setUpAds.
			holder.appNameText.setText(listAppNames.get(position));
	
			ImageLoader.getInstance().displayImage(
					Recommanded.imageBaseUrl + listNames.get(position),
					holder.thumbnail, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, android.view.View view) {
							super.onLoadingStarted(imageUri, view);
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, android.view.View view) {
							super.onLoadingCancelled(imageUri, view);
							holder.progressBar.setVisibility(View.VISIBLE);
						}
					});

		}

		@Override
		public int getItemCount() {
			// names is the same list object as listNames, so the count matches the lists read in
			// onBindViewHolder.
			return names.size();
		}
	}

	// The ViewHolder class
	public final class ListAdHolder extends
			RecyclerView.ViewHolder  implements
			View.OnClickListener {
		ImageView thumbnail;
		TextView appNameText,installText;
		CardView cardView;
		final ProgressBar progressBar;

		public ListAdHolder(View v) {
			super(v);
			// The whole row is the click target; onClick picks the URL from listUrls by adapter
			// position.
			v.setOnClickListener(this);
			thumbnail = (ImageView) v.findViewById(R.id.android_listsview_image_ads);
			appNameText = (TextView) v
					.findViewById(R.id.appname_listview_ads);
			appNameText.setSelected(true);
			installText = (TextView) v
					.findViewById(R.id.install);
			cardView = (CardView)v.findViewById(R.id.card_view_ads_item_listview);
			
			progressBar = (ProgressBar) v
					.findViewById(R.id.progress_view_adsList);
			
			

			// ----------------- layout params -----------------
			
			FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			// Only the height is set, so the card keeps its XML width; 140*1080/720 = 210 px on a
			// 1080-pixel screen.
			cardLayoutParams.height = (int) ((140*InterstitialAdManager.screenWidth)/720);
			
			LinearLayout.LayoutParams thumbnailLayoutParams = (LinearLayout.LayoutParams) thumbnail
					.getLayoutParams();
			// On a 1080-pixel screen the thumbnail is 1080/5 = 216 px wide and 130*1080/720 = 195
			// px tall.
			thumbnailLayoutParams.width = (int) (InterstitialAdManager.screenWidth/5);
			thumbnailLayoutParams.height = (int) ((130*InterstitialAdManager.screenWidth)/720);
			

			LinearLayout.LayoutParams installTextParams = (LinearLayout.LayoutParams) installText
					.getLayoutParams();
			
			// On a 1080-pixel screen the install label is 1080/4 = 270 by 1080/10 = 108 px.
			installTextParams.width = (int) (InterstitialAdManager.screenWidth/4);
			installTextParams.height = (int) ((InterstitialAdManager.screenWidth/10));
			
			LinearLayout.LayoutParams appNameLayoutParams = (LinearLayout.LayoutParams) appNameText
					.getLayoutParams();
			// Fixed width, 1080/2.5 = 432 px on a 1080-pixel screen, bounds the name so the
			// marquee has a box to scroll in.
			appNameLayoutParams.width = (int) (InterstitialAdManager.screenWidth/2.5);
			
			// Raw pixel sizes: 30*1080/720 = 45 px for the name and 28*1080/720 = 42 px for the
			// install label on a 1080-pixel screen.
			appNameText
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(float) ((30*InterstitialAdManager.screenWidth)/720));
			
			installText
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(float) ((28*InterstitialAdManager.screenWidth)/720));
		
		}

		@Override
		public void onClick(View v) {
			// The holder's current index selects the URL from listUrls, aligned with the names
			// bound at that position.
			final int position = getAdapterPosition();
			String appurl = listUrls.get(position);
			Uri uri = Uri.parse(appurl);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// Same fallback as the grid: a plain ACTION_VIEW for the same URL offered through
				// a chooser.
				goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appurl));
				startActivity(Intent.createChooser(goToMarket, null));
			}
		
		}
	}

}
