/*
 * Builds a screen of app promotions from the shared Recommanded.appList. When the view is created
 * it checks for an active network; with none it only shows a dialog. With one, loadAds sorts
 * entries by "uid" into HomeScreen.extraAds, the static bannerAds and ShivratriMessages.items, and
 * onCreateView then shuffles the items and puts the extra entries at the front. setupAdViews
 * splits the items at random into parallel grid and list lists, binds the first banner entry to a
 * card, and sets up a three-column grid and a one-column list. Each holder opens its entry's "url"
 * on click, and loadAds must run before setupAdViews.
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


public final  class RecommendedFragment2 extends Fragment {
    GridView gridView;
    RecyclerView gridRecycler,listRecycler;
    CardView bannerCard;
    ImageView bannerImage;
    TextView bannerName;
    ImageView pictureImage;
    /**
     * Passed to the GridLayoutManager in setupAdViews, so the grid shows three cards per row.
     */
    private int columnCount=3;

    /**
     * Replaced with a new empty list on every onCreateView; nothing in this class adds to it.
     */
    public static  ArrayList<HashMap<String, String>> recommendedItems;

    JsonParser counter= new JsonParser();
    int position=0;
    JSONArray jsonArray = null;
    int index=0;


    /**
     * Fragments need a public no-argument constructor, because the framework uses it to re-create
     * the fragment after a configuration change or process restart.
     */
    public RecommendedFragment2()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both are set in onCreateView, and the banner, GridAdapter and ListAdapter all pass
     * imageOptions to displayImage, so no binding may happen before the view is created.
     */
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.all_products1, container, false);

        imageLoader = ImageLoader.getInstance();
        // Runs on every view creation with the default configuration; Universal Image Loader keeps
        // its first configuration and only logs a warning when init is repeated without destroy.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // Both lists are reset here, so entries from an earlier view of this fragment don't carry
        // over.
        recommendedItems = new ArrayList<>();
        ShivratriMessages.items = new ArrayList<>();

        // The app icon stands in while an image loads, when its URI is empty and when loading
        // fails; images are cached in memory and on disk.
        final DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
        optionsBuilder.showImageOnFail(R.drawable.app_icon);
        optionsBuilder.showImageOnLoading(R.drawable.app_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);

        // RGB_565 stores two bytes per pixel and no alpha, which halves bitmap memory against
        // ARGB_8888.
        imageOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Stored in ShivratriMessages; the holders below size their views from
        // InterstitialAdManager.screenWidth.
        ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
        ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = (GridView) view.findViewById(R.id.gridview);

        gridRecycler= (RecyclerView) view.findViewById(R.id.recyler_grid_ads);
        listRecycler= (RecyclerView) view.findViewById(R.id.recyler_list_ads);
        // Turning nested scrolling off makes both recyclers move with the enclosing layout instead
        // of taking flings as separate nested scrolls.
        gridRecycler.setNestedScrollingEnabled(false);
        listRecycler.setNestedScrollingEnabled(false);

        bannerCard=(CardView) view.findViewById(R.id.bannerappcardview);
        bannerImage=(ImageView) view.findViewById(R.id.bannerappimage);
        bannerName=(TextView) view.findViewById(R.id.baneradappname);
        pictureImage=(ImageView)view.findViewById(R.id.image);

        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the flag below is
        // true for any active connection, whatever its type.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isWifiConn = networkInfo != null;
        if(isWifiConn) {
            // The order matters: loadAds clears and refills the lists, the shuffle mixes only the
            // remaining entries, the extra entries go in front, and only then does setupAdViews
            // read ShivratriMessages.items.
            loadAds();

            Collections.shuffle(ShivratriMessages.items);

            // Each insert goes to index 0, which reverses the order; extraAds [A, B, C] turns
            // shuffled items [X, Y] into [C, B, A, X, Y]. The extra entries are then split at
            // random like any other item.
            for(int i=0;i<HomeScreen.extraAds.size();i++)
            {
                ShivratriMessages.items.add(0,HomeScreen.extraAds.get(i));
            }

            setupAdViews();


        }
        else
        {
            // Without a network the lists stay empty and the recyclers get no adapter; the only
            // button just dismisses the dialog.
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setMessage("Check Internet Connection...");
            builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();


        }

        // The inflated view is returned on both paths, whether or not ads were set up.
        return view;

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
     * Sorts Recommanded.appList into extraAds, bannerAds and ShivratriMessages.items. It clears
     * all three before adding and touches only static lists.
     */
    private static void loadAds()
    {

        ShivratriMessages.items.clear();
        bannerAds.clear();
        HomeScreen.extraAds.clear();

        // Only the first qualifying entry outside uids 400 to 402 becomes the banner, so bannerAds
        // holds at most one entry after this method.
        boolean firstAd=true;

        for(int i=0;i<Recommanded.appList.size();i++)
        {
            // The range is half-open: uid 399 and 500 are skipped, 400 to 402 go to extraAds, and
            // 410 becomes the banner if it is the first such entry, otherwise an item. parseInt
            // throws NumberFormatException on a missing or non-numeric uid, and nothing here or in
            // onCreateView catches it.
            if(Integer.parseInt(Recommanded.appList.get(i).get("uid"))>=400
                    && Integer.parseInt(Recommanded.appList.get(i).get("uid"))<500)
            {

                if(Integer.parseInt(Recommanded.appList.get(i).get("uid"))==400
                        || Integer.parseInt(Recommanded.appList.get(i).get("uid"))==401
                        || Integer.parseInt(Recommanded.appList.get(i).get("uid"))==402)
                {
                    HomeScreen.extraAds.add(Recommanded.appList.get(i));
                }
                else
                {
                    if(firstAd) {
                        bannerAds.add(Recommanded.appList.get(i));
                        firstAd=false;
                    }
                    else {
                        ShivratriMessages.items.add(Recommanded.appList.get(i));
                    }
                }

            }


        }

    }

    private void setupAdViews()
    {
        // Any exception is printed and stops the setup at that point, so the recyclers may be left
        // without adapters.
        try {

            // These are instance lists; clearing them first keeps a repeated call from appending
            // to the previous split.
            gridAppNames.clear();
            gridNames.clear();
            gridUrls.clear();
            listAppNames.clear();
            listNames.clear();
            listUrls.clear();

            // Each index writes its appname, name and url to the same side together, so the three
            // lists on each side stay the same length and line up by position. Adapters and click
            // handlers depend on this.
            for (int i = 0; i < ShivratriMessages.items.size(); i++) {

                // about two in five apps go to the grid, the rest to the list
                int randomInt = new Random().nextInt(5);

                // nextInt(5) yields 0 to 4, so values 0 and 1 send an item to the grid and 2, 3
                // and 4 send it to the list.
                if(randomInt==0 || randomInt==1)
                {
                    gridAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    gridNames.add(ShivratriMessages.items.get(i).get("name"));
                    gridUrls.add(ShivratriMessages.items.get(i).get("url"));

                }
                else
                {
                    listAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    listNames.add(ShivratriMessages.items.get(i).get("name"));
                    listUrls.add(ShivratriMessages.items.get(i).get("url"));

                }


            }

            // With no banner entry, get(0) throws IndexOutOfBoundsException. The exception is
            // caught here so the grid and list are still set up, and the banner card keeps its
            // layout defaults and gets no click listener.
            try {
                String name=bannerAds.get(0).get("name");
                String appname=bannerAds.get(0).get("appname");

                final String url=bannerAds.get(0).get("url");

                ImageView img=bannerImage;

                // The image URL is the base URL followed by the entry's "name" value; bannerImage
                // also gets a plain listener that does nothing extra.
                ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl+name,img,imageOptions,new SimpleImageLoadingListener());

                bannerName.setText(appname);

                bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Uri uri = Uri.parse(url);
                        Intent GooglePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the opened activity out of the back stack, while
                        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own each time.
                        GooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(GooglePlayIntent);
                        } catch (ActivityNotFoundException e) {
                            // This retries as a plain VIEW intent without the extra flags, through
                            // the chooser.
                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // setHasFixedSize tells RecyclerView that adapter changes don't change its own size,
            // which lets it skip a full relayout.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),columnCount);
            gridRecycler.setHasFixedSize(true);
            gridRecycler.setLayoutManager(gridLayoutManager);

            // The adapter counts rows from gridNames but binds text from gridAppNames and clicks
            // from gridUrls; this works only because all three have equal length.
            GridAdapter adapter = new GridAdapter(getActivity(), gridNames);
            gridRecycler.setAdapter(adapter);

            // A single-column GridLayoutManager lays out rows just like a vertical list.
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(),1);
            listRecycler.setHasFixedSize(true);
            listRecycler.setLayoutManager(gridLayoutManager2);

            ListAdapter adapter2 = new ListAdapter(getActivity(), listNames);
            listRecycler.setAdapter(adapter2);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * An inner, non-static holder, so it can read the fragment's gridUrls and call the fragment's
     * startActivity.
     */
    public final class GridAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ProgressBar progressBar;
        ImageView iconView;
        TextView appNameView;
        CardView cardView;
        TextView installView;

        public GridAdHolder(View view) {
            super(view);
            // The whole item view handles the click, not just the install label.
            view.setOnClickListener(this);
            iconView = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
            appNameView = (TextView) view.findViewById(R.id.appname_gridview_ads);
            cardView = (CardView) view.findViewById(R.id.card_view_ads_item);
            installView = (TextView) view.findViewById(R.id.install);
            appNameView.setSelected(true);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_view_ads);

            // Sizes scale from a 720-pixel reference width with integer math. For screenWidth
            // 1080, the card is 308 by 375, the icon 180 square, the name text 30 px, the install
            // label 225 by 82 and its text 36 px. The casts need the card inside a FrameLayout and
            // the icon and label inside LinearLayouts, or they throw ClassCastException.
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.width = (int) (InterstitialAdManager.screenWidth / 3.5);
            cardParams.height = (InterstitialAdManager.screenWidth * 250 / 720);

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            imageParams.width = InterstitialAdManager.screenWidth / 6;
            imageParams.height = InterstitialAdManager.screenWidth / 6;

            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 20 / 720);

            LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) installView.getLayoutParams();
            installParams.width = InterstitialAdManager.screenWidth * 150 / 720;
            installParams.height = InterstitialAdManager.screenWidth * 55 / 720;

            installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 24 / 720);

        }

        @Override
        public void onClick(View view) {
            int position=getAdapterPosition();

            // The adapter position indexes gridUrls, which lines up with the gridNames and
            // gridAppNames entries bound at that position.
            String url = gridUrls.get(position);
            Uri uri = Uri.parse(url);
            Intent GooglePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
            GooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(GooglePlayIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }
        }
    }

    /**
     * A grid of promoted apps; items only supplies the row count, while binding reads the
     * fragment's grid lists directly.
     */
    public final class GridAdapter extends RecyclerView.Adapter {

        private Context context;
        ArrayList<String> items = new ArrayList<>();




        // data is passed into the constructor
        public GridAdapter(Context context, ArrayList<String> data) {
            this.context = context;
            this.items = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public GridAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            GridAdHolder viewHolder = new GridAdHolder(view);
            return viewHolder;
        }

        // binds the data to the view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The cast holds because onCreateViewHolder only ever creates GridAdHolder.
            final GridAdHolder holder2=(GridAdHolder)holder;
            holder2.appNameView.setText(gridAppNames.get(position));

            // The progress bar is hidden when loading starts or completes and shown again on
            // failure or cancel, where the app icon fallback image is shown beside it.
            ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl + gridNames.get(position), holder2.iconView, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    holder2.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder2.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    holder2.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    holder2.progressBar.setVisibility(View.VISIBLE);
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return items.size();
        }



    }

    /**
     * The list counterpart of GridAdHolder; it reads listUrls and sizes its views for a wide row
     * rather than a card.
     */
    public final class ListAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ProgressBar progressBar;
        ImageView iconView;
        TextView appNameView;
        CardView cardView;
        TextView installView;

        public ListAdHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            iconView = (ImageView) view.findViewById(R.id.android_listsview_image_ads);
            appNameView = (TextView) view.findViewById(R.id.appname_listview_ads);
            appNameView.setSelected(true);
            installView = (TextView) view.findViewById(R.id.install);
            cardView = (CardView) view.findViewById(R.id.card_view_ads_item_listview);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_view_adsList);

            // Also scaled from 720. For screenWidth 1080, the card height is 210, the icon 216 by
            // 195, the install label 270 by 108, the name width 432, the name text 45 px and the
            // label text 42 px.
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.height = (InterstitialAdManager.screenWidth * 140 / 720);

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            imageParams.width = InterstitialAdManager.screenWidth / 5;
            imageParams.height = InterstitialAdManager.screenWidth * 130 / 720;

            LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) installView.getLayoutParams();
            installParams.width = InterstitialAdManager.screenWidth / 4;
            installParams.height = InterstitialAdManager.screenWidth / 10;

            LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams) appNameView.getLayoutParams();
            textParam.width = (int) (InterstitialAdManager.screenWidth / 2.5);

            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 30 / 720);
            installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, InterstitialAdManager.screenWidth * 28 / 720);
        }

        @Override
        public void onClick(View view) {
            int position=getAdapterPosition();

            // The position indexes listUrls, which is filled alongside listNames and listAppNames
            // in setupAdViews.
            String url = listUrls.get(position);
            Uri uri = Uri.parse(url);
            Intent GooglePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
            GooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(GooglePlayIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }


        }
    }

    /**
     * Rows of promoted apps in a one-column layout; the count comes from listNames and the text
     * from listAppNames.
     */
    public final class ListAdapter extends RecyclerView.Adapter {

        private Context context;
        ArrayList<String> items = new ArrayList<>();




        // data is passed into the constructor
        public ListAdapter(Context context, ArrayList<String> data) {
            this.context = context;
            this.items = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public ListAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_ads, null);
            ListAdHolder viewHolder = new ListAdHolder(view);

            return viewHolder;
        }

        // binds the data to the view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The cast holds because onCreateViewHolder only ever creates ListAdHolder.
            final ListAdHolder holder2=(ListAdHolder)holder;
            holder2.appNameView.setText(listAppNames.get(position));

            // Same progress bar rule as the grid: hidden on start or completion, shown on failure
            // or cancel.
            ImageLoader.getInstance().displayImage(Recommanded.imageBaseUrl+ listNames.get(position),holder2.iconView,imageOptions,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    holder2.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    holder2.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    holder2.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    holder2.progressBar.setVisibility(View.VISIBLE);
                }
            });

        }

        // total number of rows
        @Override
        public int getItemCount() {
            return items.size();
        }




    }


    /**
     * Three parallel lists per side, filled together by setupAdViews and read by position by the
     * adapters and holders; they belong to this instance and start empty.
     */
    ArrayList<String> gridNames = new ArrayList<>();
    ArrayList<String> gridAppNames = new ArrayList<>();
    ArrayList<String> gridUrls = new ArrayList<>();
    ArrayList<String> listNames = new ArrayList<>();
    ArrayList<String> listAppNames = new ArrayList<>();
    ArrayList<String> listUrls = new ArrayList<>();
    /**
     * A static list shared across instances, refilled by loadAds; only its first entry is shown,
     * in the banner card.
     */
    public static ArrayList<HashMap<String, String>> bannerAds=new ArrayList<>();



}
