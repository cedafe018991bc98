/*
 * Shows a screen of recommended apps taken from Recommanded.appList, laid out as one banner app, a
 * three-column grid and a one-column list. onCreateView drives the flow: it builds the image
 * options, checks for an active network, and then calls distributeAds and populateLists in that
 * order. distributeAds fills static lists (ShivratriMessages.items, bannerAds,
 * HomeScreen.extraAds) by uid, and populateLists reads them, splitting the items at random into
 * parallel grid and list arrays that GridAdAdapter, ListAdAdapter and their view holders index by
 * position. Tapping the banner or any cell opens that app's URL with ACTION_VIEW, retrying through
 * a chooser when no activity matches.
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
import com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.R;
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
  * The app lists it sorts live in static fields shared by every instance, while the names and URLs
  * each instance shows are copied into that instance's own lists.
  */
 public final class RecommendedFragment  extends Fragment {


    /**
     * The Universal Image Loader singleton, initialised in onCreateView before any image is
     * requested.
     */
    ImageLoader imageLoader;




    /**
     * Replaced by a new empty list each time onCreateView runs.
     */
    public static ArrayList<HashMap<String, String>> recommendedItems;
    /**
     * Filled by distributeAds with at most one app, the first one in the 700..799 uid range that
     * is not 700, 701 or 702.
     */
    public static ArrayList<HashMap<String, String>> bannerAds = new ArrayList<>();
    GridView gridView;
    JsonParser helper = new JsonParser();
    /**
     * Built once per onCreateView and shared by the banner and both adapters, so every icon uses
     * the same placeholder and caching.
     */
    DisplayImageOptions displayOptions;
    int adIndex = 0;

    JSONArray jsonArray = null;

    int gridPosition = 0;

    /**
     * The three grid lists are parallel: populateLists appends to all three in the same step, so
     * index i names the same app in each, and GridAdAdapter and GridAdViewHolder rely on that.
     */
    ArrayList<String> gridNames = new ArrayList<>();
    ArrayList<String> gridAppNames = new ArrayList<>();
    ArrayList<String> gridUrls = new ArrayList<>();
    /**
     * Parallel in the same way as the grid lists and read by ListAdAdapter and ListAdViewHolder at
     * the same positions.
     */
    ArrayList<String> listNames = new ArrayList<>();
    ArrayList<String> listAppNames = new ArrayList<>();
    ArrayList<String> listUrls = new ArrayList<>();
    /**
     * Span count for the grid RecyclerView; the list view uses a span count of 1.
     */
    private int gridColumns = 3;

    RecyclerView gridAdsView;
    RecyclerView listAdsView;

    CardView bannerCard;
    ImageView bannerImage;
    TextView bannerAppName;
    ImageView imageView;


    /**
     * Only forwards to super; all setup happens in onCreateView.
     */
    @Override
    public final void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_products1, container, false);

        imageLoader = ImageLoader.getInstance();
        // The adapters call ImageLoader.getInstance() directly, so they depend on this init having
        // run first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        recommendedItems = new ArrayList<>();
        // Gives distributeAds a non-null list to clear and refill.
        ShivratriMessages.items = new ArrayList<>();

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
        optionsBuilder.showImageOnFail(R.drawable.app_icon);
        optionsBuilder.showImageOnLoading(R.drawable.app_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // The app_icon drawable stands in while loading, on failure and for an empty URI. RGB_565
        // stores each pixel in two bytes instead of four and drops alpha, and caching in memory
        // and on disk lets rebound cells reuse a loaded icon.
        displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // The screen width and height are stored in pixels.
        ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
        ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = (GridView) v.findViewById(R.id.gridview);

        gridAdsView = (RecyclerView) v.findViewById(R.id.recyler_grid_ads);
        listAdsView = (RecyclerView) v.findViewById(R.id.recyler_list_ads);

        // Turns off nested scrolling for both RecyclerViews so they do not take part in nested
        // scroll with an enclosing scrolling parent.
        gridAdsView.setNestedScrollingEnabled(false);
        listAdsView.setNestedScrollingEnabled(false);

        bannerCard = (CardView) v.findViewById(R.id.bannerappcardview);
        bannerImage = (ImageView) v.findViewById(R.id.bannerappimage);
        bannerAppName = (TextView) v.findViewById(R.id.baneradappname);
        imageView = (ImageView) v.findViewById(R.id.image);


        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // Only the presence of an active network is tested here, not whether it reports itself
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null;

        if (isConnected) {
            // distributeAds must run first. It clears and refills ShivratriMessages.items and
            // HomeScreen.extraAds, which the next lines use.
            distributeAds();
            Collections.shuffle(ShivratriMessages.items);
            // the fixed ads always go in front of the shuffled ones
            for (int i = 0; i < HomeScreen.extraAds.size(); i++) {
                // Inserting each one at index 0 in turn reverses their order: extraAds [A, B, C]
                // leaves items starting C, B, A. They are inserted after the shuffle, so they are
                // not shuffled, but populateLists still sends each of them to the grid or the list
                // at random.
                ShivratriMessages.items.add(0, HomeScreen.extraAds.get(i));
            }
            populateLists();


        } else {
            // Without a network no adapters are attached, so both RecyclerViews stay empty and
            // only this dialog appears.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage("Check Internet Connection...");
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }

                    });

            AlertDialog alertdailog = builder.create();
            alertdailog.show();
        }
        // The same inflated view is returned on both branches.
        return v;
    }


    /**
     * Only forwards to super; no activity reference is kept.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }




    /**
     * Only forwards to super; no request codes are handled here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // Sorts the apps with uid 700..799: 700-702 go to the home screen list,
    // the first other one becomes the banner, the rest the ad items.
    private static void distributeAds() {
        // All three lists are cleared first, so calling this again rebuilds them from appList
        // rather than appending duplicates.
        ShivratriMessages.items.clear();
        bannerAds.clear();
        HomeScreen.extraAds.clear();
        boolean firstRecommendedApp = true;
        // Every uid must parse as an integer, because parseInt runs on each entry before the range
        // test. Example: uids 700, 705, 710, 701 and 650 give extraAds [700, 701], bannerAds [705]
        // and items [710], and 650 is skipped.
        for (int i = 0; i < Recommanded.appList.size(); i++) {
            if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) >= 700 && Integer.parseInt(Recommanded.appList.get(i).get("uid")) < 800) {
                if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 700 || Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 701 || Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 702) {
                    HomeScreen.extraAds.add(Recommanded.appList.get(i));
                } else {
                    if (firstRecommendedApp) {
                        bannerAds.add(Recommanded.appList.get(i));
                        firstRecommendedApp = false;
                    } else {
                        ShivratriMessages.items.add(Recommanded.appList.get(i));
                    }
                }
            }
        }
    }


    /**
     * Splits ShivratriMessages.items between the grid and the list, binds the banner and attaches
     * both adapters. Any exception is printed, and the rest of the setup is skipped.
     */
    private void populateLists() {
        try {

            gridAppNames.clear();
            gridNames.clear();
            gridUrls.clear();
            listAppNames.clear();
            listNames.clear();
            listUrls.clear();


            // about two in five items go to the grid, the rest to the list
            for (int i = 0; i < ShivratriMessages.items.size(); i++) {
                // nextInt(5) returns 0 to 4 and two of those five values choose the grid. Because
                // the draw is repeated on each creation, the same app can land in a different list
                // each time the view is rebuilt.
                int ran = new Random().nextInt(5);
                if (ran == 0 || ran == 1) {
                    gridAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    gridNames.add(ShivratriMessages.items.get(i).get("name"));
                    gridUrls.add(ShivratriMessages.items.get(i).get("url"));
                } else {
                    listAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    listNames.add(ShivratriMessages.items.get(i).get("name"));
                    listUrls.add(ShivratriMessages.items.get(i).get("url"));
                }

            }
            // If bannerAds is empty, get(0) throws here and only this inner block is skipped, so
            // the banner stays unbound while the grid and list adapters are still attached below.
            try {
                final String app_icon = bannerAds.get(0).get("name");
                final String app_name = bannerAds.get(0).get("appname");
                final String url = bannerAds.get(0).get("url");


                // The banner's "name" value is appended to Recommanded.imageBaseUrl to form its
                // icon URL, the same scheme the adapters use. The listener's overrides only call
                // super.
                ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + app_icon, bannerImage, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }


                });
                bannerAppName.setText(app_name);
                bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the opened activity out of the history stack, and
                        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task each time.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            RecommendedFragment.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity accepts the flagged intent, this retries with a plain
                            // ACTION_VIEW for the same URL through the system chooser, which also
                            // copes with no app to open it.
                            RecommendedFragment.this.startActivity(Intent.createChooser(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)), null));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapters are handed the gridNames and listNames objects themselves, so each item
            // count is the size of that names list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), gridColumns);
            gridAdsView.setHasFixedSize(true);
            gridAdsView.setLayoutManager(gridLayoutManager);
            GridAdAdapter adapter = new GridAdAdapter(getActivity(), gridNames);
            gridAdsView.setAdapter(adapter);


            // A GridLayoutManager with one span lays the list out as a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            listAdsView.setHasFixedSize(true);
            listAdsView.setLayoutManager(layoutManager);
            ListAdAdapter listAdAdapter = new ListAdAdapter(getActivity(), listNames);
            listAdsView.setAdapter(listAdAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sizes a list row from InterstitialAdManager.screenWidth and opens the row's listUrls entry
     * when it is tapped.
     */
    public final class ListAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ProgressBar progressBar;
        ImageView image;
        TextView appName, installButton;
        CardView card;

        public ListAdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.android_listsview_image_ads);
            appName = (TextView) itemView.findViewById(R.id.appname_listview_ads);
            // A TextView set to marquee ellipsizing only scrolls while it is selected, so it is
            // selected up front.
            appName.setSelected(true);
            installButton = (TextView) itemView.findViewById(R.id.install);
            card = (CardView) itemView.findViewById(R.id.card_view_ads_item_listview);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_view_adsList);
            // sizes are scaled from a 720 px wide reference layout
            FrameLayout.LayoutParams cellLayoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
            cellLayoutParams.height = InterstitialAdManager.screenWidth * 140 / 720;

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            // With screenWidth 1080 the icon is 216 px wide and 1080*130/720 = 195 px tall.
            imageParams.width = InterstitialAdManager.screenWidth / 5;
            imageParams.height = InterstitialAdManager.screenWidth * 130 / 720;

            LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) installButton.getLayoutParams();
            // With screenWidth 1080 the install button is 270 by 108 px.
            installParams.width = InterstitialAdManager.screenWidth / 4;
            installParams.height = InterstitialAdManager.screenWidth / 10;

            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) appName.getLayoutParams();
            // Dividing by 2.5 is done in double and then truncated, so 1080 gives 432 px.
            nameParams.width = (int) (InterstitialAdManager.screenWidth / 2.5);


            // Text sizes are in raw pixels, so they scale with the width: at 1080 px the name is
            // 45 px and the install label 42 px.
            appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 30 / 720);
            installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 28 / 720);

        }

        @Override
        public final void onClick(View v) {
            // The adapter position indexes listUrls directly, which matches the bound row because
            // listUrls runs parallel to listNames, the list the adapter counts.
            int position = getAdapterPosition();
            String url = listUrls.get(position);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                RecommendedFragment.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                RecommendedFragment.this.startActivity(Intent.createChooser(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)), null));
            }
        }

    }


    /**
     * Grid cell counterpart of ListAdViewHolder; it sizes the cell from
     * InterstitialAdManager.screenWidth and opens the cell's gridUrls entry when it is tapped.
     */
    public final class GridAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ProgressBar progressBar;
        ImageView image;
        TextView appName, installButton;
        CardView card;

        public GridAdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            card = (CardView) itemView.findViewById(R.id.card_view_ads_item);
            installButton = (TextView) itemView.findViewById(R.id.install);
            appName.setSelected(true);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_view_ads);

            // Requires card's parent to be a FrameLayout in gridview_item_ads. With screenWidth
            // 1080 the cell is truncated from 308.57 to 308 px wide and is 1080*250/720 = 375 px
            // tall.
            FrameLayout.LayoutParams cellLayoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
            cellLayoutParams.width = (int) (InterstitialAdManager.screenWidth / 3.5);
            cellLayoutParams.height = InterstitialAdManager.screenWidth * 250 / 720;


            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Width and height are both a sixth of the screen width, so the icon is square: 180 px
            // at 1080.
            imageLayoutParams.width = InterstitialAdManager.screenWidth / 6;
            imageLayoutParams.height = InterstitialAdManager.screenWidth / 6;


            appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 20 / 720);


            // Although named nameParams, this sizes the install button. At 1080 it is 225 px wide
            // and 1080*55/720 = 82 px tall after integer division, with a 36 px label.
            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) installButton.getLayoutParams();
            nameParams.width = InterstitialAdManager.screenWidth * 150 / 720;
            nameParams.height = InterstitialAdManager.screenWidth * 55 / 720;
            installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 24 / 720);


        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            // gridUrls is appended in step with gridNames, so the clicked position picks the URL
            // of the app shown in that cell.
            String url = gridUrls.get(position);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                RecommendedFragment.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                RecommendedFragment.this.startActivity(Intent.createChooser(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)), null));
            }
        }

    }


    /**
     * Binds grid cells by position from the fragment's gridAppNames and gridNames lists and counts
     * them from the list passed in.
     */
    public final class GridAdAdapter extends RecyclerView.Adapter {

        ArrayList<String> items = new ArrayList<>();
        private Context context;

        public GridAdAdapter(Context context, ArrayList<String> items){
            this.context = context;
            // Keeps the passed list itself, not a copy, replacing the empty list from the field
            // initializer.
            this.items = items;

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // With a null root, the XML layout_ attributes on the item's root view are not turned
            // into layout params; sizing comes from the view holder's code instead.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            RecyclerView.ViewHolder viewHolder = new GridAdViewHolder(layout);
            return viewHolder;

        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final GridAdViewHolder holder1 = (GridAdViewHolder) holder;
            // The label comes from "appname" and the icon path from "name", both taken at the same
            // position.
            holder1.appName.setText(gridAppNames.get(position));
            // The progress bar is hidden in both callbacks without a failure argument. It is shown
            // on failure and in onLoadingCancelled, so a failed icon load leaves it visible.
            ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + gridNames.get(position), holder1.image, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    holder1.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder1.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    holder1.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    holder1.progressBar.setVisibility(View.VISIBLE);
                }


            });


        }


        @Override
        public final int getItemCount() {
            // Counts gridNames, the list passed in, which has the same length as gridAppNames and
            // gridUrls.
            return items.size();
        }
    }








    /**
     * List counterpart of GridAdAdapter, reading listAppNames and listNames by position and
     * inflating listview_item_ads rows.
     */
    public final class ListAdAdapter extends RecyclerView.Adapter {

        ArrayList<String> items = new ArrayList<>();
        private Context context;

        public ListAdAdapter(Context context, ArrayList<String> items){
            this.context = context;
            this.items = items;

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_ads, null);
            RecyclerView.ViewHolder viewHolder = new ListAdViewHolder(layout);
            return viewHolder;

        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


            final ListAdViewHolder holder1 = (ListAdViewHolder) holder;
            // As in the grid binder, the progress bar is hidden when loading starts or completes
            // and shown on failure or cancel.
            holder1.appName.setText(listAppNames.get(position));
            ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + listNames.get(position), holder1.image, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    holder1.progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder1.progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    holder1.progressBar.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    holder1.progressBar.setVisibility(View.VISIBLE);

                }


            });


        }


        @Override
        public final int getItemCount() {
            // Counts listNames, the list passed in, which has the same length as listAppNames and
            // listUrls.
            return items.size();
        }
    }















}
