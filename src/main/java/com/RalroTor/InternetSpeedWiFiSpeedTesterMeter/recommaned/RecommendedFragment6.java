/*
 * Builds a screen of recommended-app ads. When a network is active, it splits the shared
 * Recommanded.appList by uid into a banner, home-screen extras and the rest, then randomly deals
 * the rest into a three-column grid and a one-column list, each a RecyclerView with its own
 * adapter and view holder. The split writes shared static lists (bannerAds,
 * ShivratriMessages.items, HomeScreen.extraAds), so splitAds must run before the shuffle, the
 * prepending of extras and setUpAds. Each ad is a map whose "name" is an image path appended to
 * Recommanded.imageBaseUrl, whose "appname" is the shown title and whose "url" is opened with an
 * ACTION_VIEW intent on tap. Item sizes are computed from InterstitialAdManager.screenWidth,
 * scaled against a 720-pixel reference width.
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
import android.view.LayoutInflater;
import android.util.TypedValue;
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

public final class RecommendedFragment6
extends Fragment {
    public static ArrayList<HashMap<String, String>> allAds;
    /**
     * Static, so every instance shares it; splitAds refills it on each online onCreateView, and
     * setUpAds reads only its first entry, for the banner card.
     */
    public static ArrayList<HashMap<String, String>> bannerAds = new ArrayList<HashMap<String, String>>();
    RecyclerView gridAdsView;
    RecyclerView listAdsView;
    ImageView bannerImage;
    CardView bannerCard;
    TextView bannerAppName;
    ImageView mainImage;
    ImageLoader imageLoader;
    GridView gridView;
    DisplayImageOptions imageOptions;
    JsonParser adsHelper;
    int index;
    JSONArray jsonAds;
    int cachedCount;

    /**
     * The six lists form two trios of parallel lists: at a given index, gridNames holds the image
     * path, gridAppNames the title and gridUrls the link of one ad, and the list trio works the
     * same way. The adapters are built on gridNames and listNames, so their positions index the
     * other two lists of each trio.
     */
    ArrayList<String> gridNames;
    ArrayList<String> gridAppNames;
    ArrayList<String> gridUrls;
    ArrayList<String> listNames;
    ArrayList<String> listAppNames;
    ArrayList<String> listUrls;

    /**
     * Column count of the grid RecyclerView; with a card width of screenWidth/3.5, three cards
     * take about 86% of the screen width.
     */
    private int gridSpan;

    public RecommendedFragment6() {
        this.adsHelper = new JsonParser();
        this.index = 0;
        this.jsonAds = null;
        this.cachedCount = 0;
        this.gridNames = new ArrayList<String>();
        this.gridAppNames = new ArrayList<String>();
        this.gridUrls = new ArrayList<String>();
        this.listNames = new ArrayList<String>();
        this.listAppNames = new ArrayList<String>();
        this.listUrls = new ArrayList<String>();
        this.gridSpan = 3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.all_products1, container, false);
        this.imageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton with defaults; every displayImage call
        // below, including those in the adapters, goes through this instance.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.getActivity()));
        // Both lists are replaced with new empty ones each time the view is created, so entries
        // from an earlier view are dropped before splitAds refills items.
        allAds = new ArrayList<HashMap<String, String>>();
        ShivratriMessages.items = new ArrayList<HashMap<String, String>>();
        // Every image shows app_icon while loading, for an empty path and on failure, and is
        // cached in memory and on disk; RGB_565 stores two bytes per pixel with no alpha, half of
        // what ARGB_8888 needs.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
        optionsBuilder.showImageOnFail(R.drawable.app_icon);
        optionsBuilder.showImageOnLoading(R.drawable.app_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        this.imageOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        ShivratriMessages.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        ShivratriMessages.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.gridView = (GridView)v.findViewById(R.id.gridview);
        this.gridAdsView = (RecyclerView)v.findViewById(R.id.recyler_grid_ads);
        this.listAdsView = (RecyclerView)v.findViewById(R.id.recyler_list_ads);
        // Nested scrolling is turned off for both RecyclerViews, so they do not start nested
        // scrolls with an enclosing scrolling parent.
        this.gridAdsView.setNestedScrollingEnabled(false);
        this.listAdsView.setNestedScrollingEnabled(false);
        this.bannerCard = (CardView)v.findViewById(R.id.bannerappcardview);
        this.bannerImage = (ImageView)v.findViewById(R.id.bannerappimage);
        this.bannerAppName = (TextView)v.findViewById(R.id.baneradappname);

        this.mainImage = (ImageView)v.findViewById(R.id.image);

        // getActiveNetworkInfo returns null when no network is active; that is the only test, so a
        // connected network without internet access still takes the ad path.
        if ((((ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) != false) {
            splitAds();
            // Shuffling comes after splitAds and before the extras are prepended, so the uid
            // 600-602 ads stay at the front unshuffled.
            Collections.shuffle(ShivratriMessages.items);
            int i = 0;
            while (i < HomeScreen.extraAds.size()) {
                // Inserting each extra at index 0 reverses their order: extras [A, B, C] leave
                // items starting C, B, A.
                ShivratriMessages.items.add(0, HomeScreen.extraAds.get(i));
                ++i;
            }

            setUpAds();
        } else {
            // When offline, only this alert is shown; the RecyclerViews get no adapter, and the
            // banner card keeps its inflated state.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
            alertDialog.setMessage((CharSequence)"Check Internet Connection...");
            alertDialog.setPositiveButton((CharSequence)"Ok", (DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        }

        return v;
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
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // uids 600-699 are ours; 600-602 go to the home screen, the first other one becomes the banner
    private static void splitAds() {
        // All three target lists are cleared first, so repeated calls do not duplicate entries;
        // the static HomeScreen.extraAds list is emptied here too.
        ShivratriMessages.items.clear();
        bannerAds.clear();
        HomeScreen.extraAds.clear();
        // isBanner lets only the first qualifying ad in appList order become the banner; for uids
        // 605, 600 and 610, the banner is 605, the extras get 600 and items gets 610.
        boolean isBanner = true;
        int i = 0;
        while (i < Recommanded.appList.size()) {
            // The uid string is parsed again for each comparison; a missing or non-integer uid
            // throws NumberFormatException, which neither this method nor onCreateView catches.
            if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) >= 600 && Integer.parseInt(Recommanded.appList.get(i).get("uid")) < 700) {
                if (Integer.parseInt(Recommanded.appList.get(i).get("uid")) != 600 && Integer.parseInt(Recommanded.appList.get(i).get("uid")) != 601 && Integer.parseInt(Recommanded.appList.get(i).get("uid")) != 602) {
                    if (isBanner) {
                        bannerAds.add(Recommanded.appList.get(i));
                        isBanner = false;
                    } else {
                        ShivratriMessages.items.add(Recommanded.appList.get(i));
                    }
                } else {
                    HomeScreen.extraAds.add(Recommanded.appList.get(i));
                }
            }
            ++i;
        }
    }

    /**
     * Deals ShivratriMessages.items into the grid and list trios, fills the banner card from
     * bannerAds, then attaches the adapters; it needs the views bound in onCreateView first.
     */
    private void setUpAds() {
        try {

            // The six lists are cleared so that a second call starts over instead of appending.
            this.gridAppNames.clear();
            this.gridNames.clear();
            this.gridUrls.clear();
            this.listAppNames.clear();
            this.listNames.clear();
            this.listUrls.clear();
            int i = 0;
            while (i < ShivratriMessages.items.size()) {
                // roughly two in five ads go to the grid, the rest to the list
                int random = new Random().nextInt(5);
                // Values 0 and 1 of nextInt(5), which ranges over 0 to 4, choose the grid; a new
                // draw per ad means the split differs on each call, and either side may end up
                // empty.
                if (random == 0 || random == 1) {
                    this.gridAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    this.gridNames.add(ShivratriMessages.items.get(i).get("name"));
                    this.gridUrls.add(ShivratriMessages.items.get(i).get("url"));
                } else {
                    this.listAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    this.listNames.add(ShivratriMessages.items.get(i).get("name"));
                    this.listUrls.add(ShivratriMessages.items.get(i).get("url"));
                }
                ++i;
            }

            try {

                // An empty bannerAds makes get(0) throw IndexOutOfBoundsException; the inner catch
                // stops that from skipping the RecyclerView setup below, leaving the banner card
                // unfilled and without a click listener.
                final String imgUrl = bannerAds.get(0).get("name");
                final String name = bannerAds.get(0).get("appname");
                final String url = bannerAds.get(0).get("url");

                ImageView bannarIm_s = this.bannerImage;
                // These listener overrides only call through to the defaults, so the banner has no
                // progress indicator handling.
                ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl
                        +imgUrl, bannarIm_s, this.imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public final void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }
                });
                this.bannerAppName.setText(name);
                // url is captured from the banner map when setUpAds runs, so a later change to
                // bannerAds does not change where the card leads.
                this.bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        // If no activity handles the flagged intent, it is retried once without
                        // flags through the chooser, which also copes with no app to open it.
                        try {
                            RecommendedFragment6.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            RecommendedFragment6.this.startActivity(Intent.createChooser(intent2, null));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Span 3 lays the grid ads out in three columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), this.gridSpan);
            // setHasFixedSize tells RecyclerView that adapter changes do not change its own size,
            // so it can skip remeasuring itself.
            this.gridAdsView.setHasFixedSize(true);
            this.gridAdsView.setLayoutManager(gridLayoutManager);
            // The adapter is given the gridNames list object itself, so its item count matches the
            // lists that binding and clicks index alongside it.
            GridAdsAdapter adapter = new GridAdsAdapter(this.getActivity(), this.gridNames);
            this.gridAdsView.setAdapter(adapter);

            // A GridLayoutManager with span 1 puts one item per row, which lays the list ads out
            // as a vertical list.
            GridLayoutManager listAdsLayoutManager = new GridLayoutManager(this.getActivity(), 1);
            this.listAdsView.setHasFixedSize(true);
            this.listAdsView.setLayoutManager(listAdsLayoutManager);
            ListAdsAdapter adapter21 = new ListAdsAdapter(this.getActivity(), this.listNames);
            this.listAdsView.setAdapter(adapter21);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one grid cell, sizes it from the screen width once per created holder, and acts as the
     * click listener for the whole item view.
     */
    public final class GridAdsViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {
        ImageView adImage;
        TextView appNameView;
        CardView cardView;
        TextView installView;

        final ProgressBar progressBar;

        public GridAdsViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Registering this holder on the root item view makes a tap anywhere in the cell call
            // onClick below.
            itemLayoutView.setOnClickListener((View.OnClickListener)this);
            this.adImage = (ImageView)itemLayoutView.findViewById(R.id.android_gridview_image_ads);
            this.appNameView = (TextView)itemLayoutView.findViewById(R.id.appname_gridview_ads);
            this.cardView = (CardView)itemLayoutView.findViewById(R.id.card_view_ads_item);
            this.installView = (TextView)itemLayoutView.findViewById(R.id.install);
            // Selecting the title is what lets marquee ellipsizing scroll a long name, if the
            // layout enables it.
            this.appNameView.setSelected(true);

            this.progressBar = (ProgressBar) itemLayoutView.findViewById(R.id.progress_view_ads);

            // The casts require the card's parent in gridview_item_ads to be a FrameLayout and the
            // parents of the image and install label to be LinearLayouts; otherwise a
            // ClassCastException is thrown. At screenWidth 1080 the card is 308 wide (1080/3.5 =
            // 308.57, truncated) and 375 high, and the image is 180 square.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.cardView.getLayoutParams();
            layoutParams.width = (int)(InterstitialAdManager.screenWidth/3.5);
            layoutParams.height = (InterstitialAdManager.screenWidth*250)/720;
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)this.adImage.getLayoutParams();
            layoutParams1.width = InterstitialAdManager.screenWidth/6;
            layoutParams1.height = InterstitialAdManager.screenWidth/6;
            // Text sizes are in raw pixels, so the user's font scale is not applied: 20 px at a
            // width of 720, 30 px at 1080.
            this.appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((InterstitialAdManager.screenWidth*20)/720));

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)this.installView.getLayoutParams();
            // At screenWidth 1080 the install label is 225 by 82 (1080*55/720 = 82.5, truncated by
            // integer division) with 36 px text; multiplying before dividing keeps precision that
            // screenWidth/720*55 would lose.
            layoutParams2.width = (InterstitialAdManager.screenWidth*150)/720;
            layoutParams2.height = (InterstitialAdManager.screenWidth*55)/720;
            this.installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((InterstitialAdManager.screenWidth*24)/720));
        }

        @Override
        public final void onClick(View v) {
            // getAdapterPosition indexes gridUrls, which stays parallel to the gridNames list the
            // adapter shows, so the tapped cell opens its own link.
            String url = RecommendedFragment6.this.gridUrls.get(this.getAdapterPosition());
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);

            // Uses the same flags and chooser fallback as the banner card.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                RecommendedFragment6.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                RecommendedFragment6.this.startActivity(Intent.createChooser(intent2, null));
            }
        }
    }

    /**
     * Binds gridNames positions to GridAdsViewHolder cells; the title and image come from the
     * outer fragment's parallel lists at the same position.
     */
    public final class GridAdsAdapter
    extends RecyclerView.Adapter {
        private Context context;
        ArrayList<String> items = new ArrayList<String>();

        public GridAdsAdapter(Context context, ArrayList<String> arr) {
            this.context = context;
            this.items = arr;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout_* attributes of the item's root, so
            // the layout manager supplies its params; the holder then sizes the card inside it.
            View itemLayoutView = LayoutInflater.from((Context)parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            GridAdsViewHolder holder = new GridAdsViewHolder(itemLayoutView);

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final GridAdsViewHolder holder = (GridAdsViewHolder) viewHolder;
            holder.appNameView.setText(RecommendedFragment6.this.gridAppNames.get(position));

            // The progress bar is hidden when loading starts or completes and shown only after a
            // failed or cancelled load, while the placeholder icon from imageOptions covers the
            // loading state.
            ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl
                    +RecommendedFragment6.this.gridNames.get(position), holder.adImage, RecommendedFragment6.this.imageOptions, new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    // Each bind sets the bar again through these callbacks, so a recycled holder's
                    // earlier failure state is cleared when the new load starts.
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Holds one list row; it works like the grid holder but with row-shaped sizes, and it takes
     * click links from listUrls.
     */
    public final class ListAdsViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {
        ImageView adImage;
        TextView appNameView;
        TextView installView;
        CardView cardView;
        final ProgressBar progressBar;

        public ListAdsViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            itemLayoutView.setOnClickListener((View.OnClickListener)this);
            this.adImage = (ImageView)itemLayoutView.findViewById(R.id.android_listsview_image_ads);
            this.appNameView = (TextView)itemLayoutView.findViewById(R.id.appname_listview_ads);
            this.appNameView.setSelected(true);
            this.installView = (TextView)itemLayoutView.findViewById(R.id.install);
            this.cardView = (CardView) itemLayoutView.findViewById(R.id.card_view_ads_item_listview);

            this.progressBar = (ProgressBar) itemLayoutView.findViewById(R.id.progress_view_adsList);

            // The same cast requirements apply to listview_item_ads. At screenWidth 1080 the card
            // is 210 high, the image 216 by 195, the install label 270 by 108, and the title 432
            // wide (1080/2.5) with 45 px text, with 42 px install text.
            FrameLayout.LayoutParams card = (FrameLayout.LayoutParams)this.cardView.getLayoutParams();
            card.height = (InterstitialAdManager.screenWidth*140)/720;

            LinearLayout.LayoutParams img = (LinearLayout.LayoutParams)this.adImage.getLayoutParams();
            img.width = InterstitialAdManager.screenWidth/5;
            img.height = (InterstitialAdManager.screenWidth*130)/720;

            LinearLayout.LayoutParams btn = (LinearLayout.LayoutParams)this.installView.getLayoutParams();
            btn.width = InterstitialAdManager.screenWidth/4;
            btn.height = InterstitialAdManager.screenWidth/10;

            LinearLayout.LayoutParams name = (LinearLayout.LayoutParams)this.appNameView.getLayoutParams();
            name.width = (int)(InterstitialAdManager.screenWidth/2.5);
            this.appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((InterstitialAdManager.screenWidth*30)/720));

            this.installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((InterstitialAdManager.screenWidth*28)/720));
        }

        @Override
        public final void onClick(View v) {
            // The position indexes listUrls, which stays parallel to the listNames list behind
            // ListAdsAdapter.
            String url = RecommendedFragment6.this.listUrls.get(this.getAdapterPosition());
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                RecommendedFragment6.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                RecommendedFragment6.this.startActivity(Intent.createChooser(intent2, null));
            }
        }
    }

    /**
     * Binds listNames positions to ListAdsViewHolder rows, taking the title and image from the
     * list trio at the same position.
     */
    public final class ListAdsAdapter
    extends RecyclerView.Adapter {
        private Context context;
        ArrayList<String> items;

        public ListAdsAdapter(Context context, ArrayList<String> arr) {
            this.items = new ArrayList<String>();
            this.context = context;
            this.items = arr;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same null-parent inflation as the grid adapter, with the list row layout.
            View itemLayoutView = LayoutInflater.from((Context)parent.getContext()).inflate(R.layout.listview_item_ads, null);
            ListAdsViewHolder holder = new ListAdsViewHolder(itemLayoutView);

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ListAdsViewHolder holder = (ListAdsViewHolder) viewHolder;
            holder.appNameView.setText(RecommendedFragment6.this.listAppNames.get(position));

            // Uses the same progress bar rule as the grid: the bar is visible only after a failed
            // or cancelled load.
            ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl
                    +RecommendedFragment6.this.listNames.get(position), holder.adImage, RecommendedFragment6.this.imageOptions, new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
