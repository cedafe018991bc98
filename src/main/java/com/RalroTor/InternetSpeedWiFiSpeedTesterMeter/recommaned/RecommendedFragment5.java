/*
 * Builds a recommended-apps screen from the shared Recommanded.appList: entries with uid 300-399
 * are split into home screen extras, one banner and the ads in ShivratriMessages.items, which are
 * then spread at random between a three-column grid and a one-column list. onCreateView checks for
 * a network, then calls distributeAds, shuffles, prepends the extras and calls setupAdLists.
 * setupAdLists fills six parallel lists, three per recycler, that the adapters bind and the
 * holders open by position. State is shared through static lists here and on ShivratriMessages,
 * HomeScreen and Recommanded, so distributeAds must run before setupAdLists.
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
 * Holds the views and the per-recycler lists as instance state, so the inner adapters and holders
 * read gridNames, gridUrls and the other lists of the enclosing fragment directly.
 */
public final class RecommendedFragment5 extends Fragment {

    GridView gv;
    public static ArrayList<HashMap<String, String>> items;
    /**
     * Receives the single banner entry chosen by distributeAds; being static it is shared by every
     * instance and is emptied on each call, and setupAdLists reads only index 0.
     */
    public static ArrayList<HashMap<String, String>> bannerItems = new ArrayList<HashMap<String, String>>();
    ImageLoader imageLoader;
    JsonParser adBuilder = new JsonParser();
    int i = 0;
    JSONArray data = null;
    int offset = 0;
    /**
     * Parallel lists: the same index in gridNames, gridAppNames and gridUrls describes one grid
     * ad, and the list trio does the same for the list recycler; setupAdLists appends to all three
     * of a trio together so their sizes stay equal.
     */
    ArrayList<String> gridNames = new ArrayList<String>();
    ArrayList<String> gridAppNames = new ArrayList<String>();
    ArrayList<String> gridUrls = new ArrayList<String>();
    ArrayList<String> listNames = new ArrayList<String>();
    ArrayList<String> listAppNames = new ArrayList<String>();
    ArrayList<String> listUrls = new ArrayList<String>();
    /**
     * Built in onCreateView before setupAdLists runs and shared by the banner load and every icon
     * load.
     */
    DisplayImageOptions options;
    RecyclerView listRecycler, gridRecycler;
    ImageView bannerImage, headerImage;
    CardView bannerCard;
    TextView bannerName;
    /**
     * Column count for the grid recycler; with 3 columns, seven grid ads fill two full rows and
     * one cell of a third.
     */
    private int gridColumns = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.layout.all_products1,
                container, false);

        // ImageLoader is a process-wide singleton; it has to be initialized here before the banner
        // and adapters call displayImage on it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));


        // Both lists start empty whenever the view is built; ShivratriMessages.items is cleared
        // again and refilled by distributeAds.
        items = new ArrayList<HashMap<String, String>>();
        ShivratriMessages.items = new ArrayList<HashMap<String, String>>();

        // Every load shows the app icon while loading, on failure and for an empty URI, caches in
        // memory and on disk, and decodes to RGB_565, which takes two bytes per pixel instead of
        // four for ARGB_8888 and has no alpha.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.drawable.app_icon);
        optionsBuilder.showImageOnFail(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.drawable.app_icon);
        optionsBuilder.showImageOnLoading(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.drawable.app_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        options = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        // Stores the display size in ShivratriMessages for other readers; the holders below size
        // their views from InterstitialAdManager.screenWidth instead.
        ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
        ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;
        gv = (GridView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.gridview);

        gridRecycler = (RecyclerView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.recyler_grid_ads);
        listRecycler = (RecyclerView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.recyler_list_ads);
        gridRecycler.setNestedScrollingEnabled(false);
        listRecycler.setNestedScrollingEnabled(false);

        bannerCard = (CardView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.bannerappcardview);
        bannerImage = (ImageView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.bannerappimage);
        bannerName = (TextView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.baneradappname);
        headerImage = (ImageView) rootView.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.image);

        // Only a null active network counts as offline; any returned NetworkInfo takes the online
        // path.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null;

        if (isConnected == true) {
            // Order matters: distributeAds refills items and extraAds, the shuffle randomizes only
            // the regular ads, and the extras are put in front afterwards so they are never
            // shuffled. Each is inserted at index 0, so extras A, B, C end up as C, B, A ahead of
            // the shuffled ads.
            distributeAds();
            Collections.shuffle(ShivratriMessages.items);
            for(int j = 0; j< HomeScreen.extraAds.size();j++) {
                ShivratriMessages.items.add(0, HomeScreen.extraAds.get(j));
            }
            // Runs only when online, so offline the recyclers never get a layout manager or
            // adapter and the banner keeps its inflated content.
            setupAdLists();
        } else {
            // Offline path shows a dismiss-only dialog; nothing retries later, since the check
            // runs once per onCreateView.
            AlertDialog.Builder alertBox = new AlertDialog.Builder(
                    getActivity());
            alertBox.setMessage("Check Internet Connection...");
            alertBox.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            alertBox.create().show();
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

    /**
     * Sorts the ads with uid 300-399: uids 300-302 go to the home screen extras,
     * the first other one becomes the banner and the rest fill the ad lists.
     */
    private static void distributeAds() {
        // The shared lists are emptied first, so repeated calls do not duplicate the extras, the
        // banner or the list ads.
        ShivratriMessages.items.clear();
        bannerItems.clear();
        HomeScreen.extraAds.clear();
        // Marks that no banner has been picked yet; it flips on the first qualifying entry whose
        // uid is not 300, 301 or 302.
        boolean first = true;
        // Example: uids 305, 301, 310, 420, 399 in that order give banner 305, extras 301 and
        // items 310 and 399; 420 lies outside 300-399 and is dropped.
        for (int i = 0; i < Recommanded.appList.size(); i++) {

            // Every entry needs a uid that parses as an int; a missing or non-numeric value makes
            // parseInt throw NumberFormatException, which this method does not catch, so it
            // reaches onCreateView.
            if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) >= 300 && Integer.parseInt(Recommanded.appList.get(i).get("uid")) < 400 ) {
                if(Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 300 || Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 301
                || Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 302){

                    // Entries are added by reference, so extraAds, bannerItems and items hold the
                    // same map objects as Recommanded.appList.
                    HomeScreen.extraAds.add(Recommanded.appList.get(i));
                }else {
                    if(first) {
                        bannerItems.add(Recommanded.appList.get(i));
                        first = false;
                    }else {
                        ShivratriMessages.items.add(Recommanded.appList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Splits ShivratriMessages.items between grid and list, binds the banner, then attaches layout
     * managers and adapters. An exception is printed and stops the remaining steps; the banner has
     * its own inner catch so a missing banner still lets both recyclers be set up.
     */
    private void setupAdLists() {
        try {

            // Clearing first keeps the six lists aligned with the current items when this runs
            // again.
            gridAppNames.clear();
            gridNames.clear();
            gridUrls.clear();
            listAppNames.clear();
            listNames.clear();
            listUrls.clear();

            // About two in five ads go to the grid, the rest to the list
            for (int t = 0; t < ShivratriMessages.items.size(); t++) {

                // nextInt(5) yields 0 to 4 with equal chance and 0 or 1 picks the grid. With ten
                // ads the grid gets four on average, but any split from zero to ten can occur.
                Random rand = new Random();
                int r = rand.nextInt(5);
                if (r == 0 || r == 1) {
                    gridAppNames.add(ShivratriMessages.items.get(t).get("appname"));
                    gridNames.add(ShivratriMessages.items.get(t).get("name"));
                    gridUrls.add(ShivratriMessages.items.get(t).get("url"));
                }else{
                    listAppNames.add(ShivratriMessages.items.get(t).get("appname"));
                    listNames.add(ShivratriMessages.items.get(t).get("name"));
                    listUrls.add(ShivratriMessages.items.get(t).get("url"));
                }

            }

            try {
                // get(0) throws IndexOutOfBoundsException when distributeAds found no banner; the
                // inner catch then skips the banner and the recyclers are still set up.
                final String bannerImageUrl = bannerItems.get(0).get("name");
                final String bannerAppName = bannerItems.get(0).get("appname");
                final String bannerUrl = bannerItems.get(0).get("url");
                ImageView view = bannerImage;
                // These callbacks only call super, so the banner shows just the placeholders from
                // options and has no spinner to toggle. The URL is imageBaseUrl followed by the
                // entry's name value.
                ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + bannerImageUrl, view, options, new SimpleImageLoadingListener() {

                    public void onLoadingStarted(String arg0, View arg1) {

                        super.onLoadingStarted(arg0, arg1);

                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);


                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);


                    }

                    public void onLoadingCancelled(String arg0, View arg1) {

                        super.onLoadingCancelled(arg0, arg1);

                    }

                });
                bannerName.setText(bannerAppName);
                // bannerUrl is a final local captured by the listener, so a tap opens the banner
                // chosen in this run even if bannerItems changes later.
                bannerCard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Uri uri = Uri.parse(bannerUrl);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        // The first attempt opens the link with no-history, new-document and
                        // multiple-task flags. If no activity handles it, a plain ACTION_VIEW
                        // intent without those flags is offered once through the chooser, which
                        // also copes with no app to open it.
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(i);

                        } catch (ActivityNotFoundException anfe) {
                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl)), null));
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Initialize RecyclerView
            GridLayoutManager gridManager = new GridLayoutManager(getActivity(),gridColumns);
            // setHasFixedSize(true) lets RecyclerView skip resizing itself when the adapter's
            // contents change.
            gridRecycler.setHasFixedSize(true);
            gridRecycler.setLayoutManager(gridManager);
            // Create an adapter for the RecyclerView
            AdGridAdapter gridListAdapter = new AdGridAdapter(getActivity(),gridNames);
            // Associate the adapter with recycler view
            gridRecycler.setAdapter(gridListAdapter);

            // Initialize RecyclerView
            GridLayoutManager listManager = new GridLayoutManager(getActivity(),1);
            listRecycler.setHasFixedSize(true);
            // A one-column GridLayoutManager lays the list ads out one per row.
            listRecycler.setLayoutManager(listManager);
            // Create an adapter for the RecyclerView
            AdListAdapter listAdapter = new AdListAdapter(getActivity(),listNames);
            // Associate the adapter with recycler view
            listRecycler.setAdapter(listAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the grid trio. names is the same list object as gridNames, so getItemCount
     * follows gridNames, and binding reads gridAppNames and gridNames from the fragment at the
     * same position.
     */
    public final class AdGridAdapter extends RecyclerView.Adapter {

        ArrayList<String> names = new ArrayList<String>();

        private Context context;

        public AdGridAdapter(Context context, ArrayList<String> names) {
            this.context = context;
            this.names = names;
        }


        @Override
        public int getItemCount() {
            return names.size();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the layout into a view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // With a null parent the item root's own layout attributes from XML are not applied
            // and RecyclerView gives it default layout params.
            View view = inflater.inflate(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.layout.gridview_item_ads, null);

            // The holder constructor sizes the views and registers the click listener once per
            // created view, not on every bind.
            AdGridHolder holder = new AdGridHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder returns only AdGridHolder.
            AdGridHolder gridListHolder = (AdGridHolder) holder;
            gridListHolder.appNameView.setText(gridAppNames.get(position));

            // Final copy so the anonymous listener can capture the holder.
            final AdGridHolder holder1 = gridListHolder;
            // The icon URL is imageBaseUrl plus the ad's name value; options supplies app_icon
            // while loading and on failure.
            ImageLoader.getInstance()
                    .displayImage(Recommanded.imageBaseUrl + gridNames.get(position),
                            gridListHolder.iconView, options,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                    super.onLoadingStarted(arg0, arg1);

                                    // onLoadingComplete and onLoadingStarted hide the spinner.
                                    // onLoadingFailed and onLoadingCancelled show it again, so a failed icon
                                    // keeps its spinner visible.
                                    holder1.progressBar.setVisibility(View.GONE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                              FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);

                                    holder1.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    holder1.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                    super.onLoadingCancelled(arg0, arg1);

                                    holder1.progressBar.setVisibility(View.VISIBLE);

                                }

                            });
        }
    }

    /**
     * Mirrors AdGridAdapter over the list trio: names is listNames, and binding reads listAppNames
     * and listNames at the position the click handler uses for listUrls.
     */
    public final class AdListAdapter extends RecyclerView.Adapter {

        ArrayList<String> names = new ArrayList<String>();

        private Context context;

        public AdListAdapter(Context context, ArrayList<String> names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the layout into a view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Same null-parent inflation as the grid, with the list item layout.
            View view = inflater.inflate(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.layout.listview_item_ads, null);

            AdListHolder holder = new AdListHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            AdListHolder gridListHolder = (AdListHolder) holder;
            gridListHolder.appNameView.setText(listAppNames.get(position));

            final  AdListHolder holder1 = gridListHolder;

            // Spinner handling matches the grid adapter: hidden when loading starts or completes,
            // shown again on failure or cancellation.
            ImageLoader.getInstance()
                    .displayImage(Recommanded.imageBaseUrl + listNames.get(position),
                            gridListHolder.iconView, options,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {

                                    super.onLoadingStarted(arg0, arg1);

                                    holder1.progressBar.setVisibility(View.GONE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                              FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);

                                    holder1.progressBar.setVisibility(View.VISIBLE);


                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    holder1.progressBar.setVisibility(View.GONE);


                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                    super.onLoadingCancelled(arg0, arg1);

                                    holder1.progressBar.setVisibility(View.VISIBLE);

                                }

                            });
        }
    }

    /**
     * Sizes a grid cell from InterstitialAdManager.screenWidth against a 720-pixel reference width
     * and opens the ad's url on a tap anywhere on the item.
     */
    public final class AdGridHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        ImageView iconView;
        TextView appNameView,installView;
        final ProgressBar progressBar;
        CardView cardView;

        public AdGridHolder(View view) {
            super(view);
            // The whole item view is the click target, not only the card or install label.
            view.setOnClickListener(this);
            iconView = (ImageView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.android_gridview_image_ads);
            appNameView = (TextView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.appname_gridview_ads);
            cardView = (CardView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.card_view_ads_item);
            installView = (TextView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.install);
            // Selected state is what lets a TextView with marquee ellipsizing scroll a long name.
            appNameView.setSelected(true);
            progressBar = (ProgressBar) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.progress_view_ads);


            FrameLayout.LayoutParams params;
            // The casts require cardView to sit in a FrameLayout and iconView and installView in
            // LinearLayouts; otherwise ClassCastException is thrown when the holder is created.
            params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // With screenWidth 1080: 1080 / 3.5 = 308.57, cast to 308 wide, and 1080 * 250 / 720 =
            // 375 high; multiplying before dividing leaves one integer truncation.
            params.width = (int) (InterstitialAdManager.screenWidth / 3.5);
            params.height = (InterstitialAdManager.screenWidth * 250) / 720;

            LinearLayout.LayoutParams params1;
            params1 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            // A sixth of the width, 180 by 180 at 1080.
            params1.width = InterstitialAdManager.screenWidth / 6;
            params1.height = InterstitialAdManager.screenWidth / 6;

            // Raw pixel size scaled from 20px at 720 wide; 1080 gives 30px. A screenWidth of zero
            // would give zero sizes throughout.
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (InterstitialAdManager.screenWidth * 20) / 720);

            LinearLayout.LayoutParams params2;
            params2 = (LinearLayout.LayoutParams) installView.getLayoutParams();
            // 150 by 55 at 720; 1080 gives 225 by 82, since 59400 / 720 = 82.5 truncates.
            params2.width = (InterstitialAdManager.screenWidth * 150) / 720;
            params2.height = (InterstitialAdManager.screenWidth * 55) / 720;

            // 24px at 720, 36px at 1080.
            installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (InterstitialAdManager.screenWidth * 24) / 720);


        }

        @Override
        public void onClick(View view) {

            // The adapter position matches the index used to bind gridNames, so gridUrls.get(i) is
            // the url of the shown icon while the trio stays aligned.
            final int i = getAdapterPosition();
            String url = gridUrls.get(i);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // The click falls back the same way as the banner: flagged intent first, then a plain
            // ACTION_VIEW for the same url through the chooser.
            try {

                // startActivity goes through the fragment, which must still be attached to an
                // activity; a detached fragment throws IllegalStateException here.
                RecommendedFragment5.this.startActivity(intent);

            } catch (ActivityNotFoundException anfe) {
                RecommendedFragment5.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }
        }
    }
    /**
     * Sizes a list row from InterstitialAdManager.screenWidth like the grid holder, but sets only
     * the card's height, so the row width comes from the layout.
     */
    public final class AdListHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        ImageView iconView;
        TextView appNameView,installView;
        final ProgressBar progressBar;
        CardView cardView;

        public AdListHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            iconView = (ImageView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.android_listsview_image_ads);
            appNameView = (TextView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.appname_listview_ads);
            appNameView.setSelected(true);
            installView = (TextView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.install);
            cardView = (CardView) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.card_view_ads_item_listview);
            progressBar = (ProgressBar) view.findViewById(com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R.id.progress_view_adsList);

            FrameLayout.LayoutParams params;
            params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // At 1080 wide: row 210 high, icon 216 by 195, install 270 by 108, name 432 wide.
            params.height = (InterstitialAdManager.screenWidth * 140) / 720;

            LinearLayout.LayoutParams params1;
            params1 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            params1.width = InterstitialAdManager.screenWidth / 5;
            params1.height = (InterstitialAdManager.screenWidth * 130) / 720;

            LinearLayout.LayoutParams params2;
            params2 = (LinearLayout.LayoutParams) installView.getLayoutParams();
            params2.width = InterstitialAdManager.screenWidth / 4;
            params2.height = InterstitialAdManager.screenWidth / 10;

            LinearLayout.LayoutParams params3;
            params3 = (LinearLayout.LayoutParams) appNameView.getLayoutParams();
            params3.width = (int) (InterstitialAdManager.screenWidth / 2.5);

            // Text is 30px and 28px at 720 wide; 1080 gives 45px and 42px.
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (InterstitialAdManager.screenWidth * 30) / 720);

            installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (InterstitialAdManager.screenWidth * 28) / 720);
        }

        @Override
        public void onClick(View view) {

            final int i = getAdapterPosition();
            // Reads listUrls at the position the list adapter used for listNames and listAppNames.
            String url = listUrls.get(i);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {

                RecommendedFragment5.this.startActivity(intent);

            } catch (ActivityNotFoundException anfe) {
                // Same chooser fallback as the grid tap and the banner.
                RecommendedFragment5.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }
        }
    }

}
