/*
 * Shows a page of recommended apps: one banner card, a three-column grid and a one-column list,
 * where tapping any entry opens its "url" link. onCreateView sets up the shared ImageLoader and
 * looks for an active network. If one exists, it sorts Recommanded.appList with
 * splitRecommendations, shuffles ShivratriMessages.items, puts HomeScreen.extraAds at its head and
 * calls setupRecyclers; if not, it shows an alert. setupRecyclers deals each item at random into
 * grid or list parallel lists and binds the banner from bannerApps. The adapters and view holders
 * then read those parallel lists by position.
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

public final class RecommendedFragment8 extends Fragment {
    /**
     * Replaced by a new empty list on every onCreateView; no other code in this class writes to
     * it.
     */
    public static ArrayList<HashMap<String, String>> recommendedApps;
    /**
     * Static, and cleared by each call to splitRecommendations before its one banner is added; the
     * banner shows element 0.
     */
    public static ArrayList<HashMap<String, String>> bannerApps = new ArrayList<>();
    ImageView mainImage;
    GridView gridView;
    CardView bannerCard;
    ImageView bannerImage;
    RecyclerView gridRecycler;
    RecyclerView listRecycler;
    TextView bannerName;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    JsonParser helper = new JsonParser();
    int index = 0;
    JSONArray jsonArray = null;
    int gridColumns = 0;

    /**
     * Parallel grid lists: index i in all three describes the same entry, because setupRecyclers
     * appends to the three together. GridAdapter takes its count from gridImageNames, and
     * GridAdHolder opens gridUrls at the tapped position.
     */
    ArrayList<String> gridImageNames = new ArrayList<>();
    ArrayList<String> gridAppNames = new ArrayList<>();
    ArrayList<String> gridUrls = new ArrayList<>();

    /**
     * Parallel list-section lists, kept aligned the same way as the grid ones and read by
     * ListAdapter and ListAdHolder.
     */
    ArrayList<String> listImageNames = new ArrayList<>();
    ArrayList<String> listAppNames = new ArrayList<>();
    ArrayList<String> listUrls = new ArrayList<>();

    /**
     * Span count passed to the grid RecyclerView's GridLayoutManager.
     */
    private int columnCount = 3;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_products1, container, false);
        imageLoader = ImageLoader.getInstance();

        // Sets up the process-wide ImageLoader singleton. The banner and both adapters fetch it
        // through getInstance, so this must run before setupRecyclers.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        recommendedApps = new ArrayList<>();

        // Leaves a non-null empty list even when the offline branch never calls
        // splitRecommendations.
        ShivratriMessages.items = new ArrayList<>();


        // The app icon stands in while loading, on failure and for an empty URI. Images are cached
        // in memory and on disk and decoded as RGB_565, which uses two bytes per pixel and has no
        // alpha.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.app_icon);
        optionsBuilder.showImageOnFail(R.drawable.app_icon);
        optionsBuilder.showImageOnLoading(R.drawable.app_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // The screen size in pixels is stored on ShivratriMessages, but the view holders size
        // themselves from InterstitialAdManager.screenWidth instead.
        ShivratriMessages.screenWidth = getResources().getDisplayMetrics().widthPixels;
        ShivratriMessages.screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = (GridView) rootView.findViewById(R.id.gridview);

        gridRecycler = (RecyclerView) rootView.findViewById(R.id.recyler_grid_ads);
        listRecycler = (RecyclerView)rootView.findViewById(R.id.recyler_list_ads);

        // Takes both RecyclerViews out of nested scrolling, so neither one scrolls on its own
        // inside a scrolling parent.
        gridRecycler.setNestedScrollingEnabled(false);
        listRecycler.setNestedScrollingEnabled(false);



        bannerCard = (CardView) rootView.findViewById(R.id.bannerappcardview);
        bannerImage = (ImageView) rootView.findViewById(R.id.bannerappimage);
        bannerName = (TextView) rootView.findViewById(R.id.baneradappname);

        mainImage = (ImageView)rootView.findViewById(R.id.image);

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Any active network counts as connected, whatever its connection state.
        boolean isConnected = netInfo != null;
        if (isConnected) {
            // Order matters here. splitRecommendations clears items and extraAds before refilling
            // them, so the shuffle and the prepend must come after it. setupRecyclers comes last
            // because it reads the finished list.
            splitRecommendations();
            Collections.shuffle(ShivratriMessages.items);
            // The fixed entries always go to the front of the list
            for(int i=0;i<HomeScreen.extraAds.size();i++){
                // Each insert at index 0 pushes the earlier ones back, so extraAds [a, b, c] ends
                // up as [c, b, a] at the head. These entries are added after the shuffle and are
                // never shuffled.
                ShivratriMessages.items.add(0,HomeScreen.extraAds.get(i));
            }
            setupRecyclers();
        } else {
            // Offline, nothing is split or bound, so both recyclers stay without adapters and the
            // banner keeps its layout defaults.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Check Internet Connection...");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }

            });
            builder.create().show();
        }
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sorts entries by integer "uid". Uids 200 to 202 go to extraAds, the first uid in 203 to 299
     * goes to the banner, the rest of that range goes to items, and all other uids are dropped.
     * Example: uids 150, 200, 205, 210, 201 give extraAds [200, 201], bannerApps [205] and items
     * [210]. Every uid must parse as an integer, or NumberFormatException propagates out through
     * onCreateView.
     */
    private static void splitRecommendations(){
        ShivratriMessages.items.clear();
        bannerApps.clear();
        HomeScreen.extraAds.clear();
        // Stays true until the first banner-range entry is seen, so at most one entry lands in
        // bannerApps per call.
        boolean isFirstAd=true;

        for(int i = 0; i< Recommanded.appList.size(); i++) {

            // The outer check limits the range to 200 to 299; the inner check then separates the
            // three fixed uids from the rest.
            if ((Integer.parseInt(Recommanded.appList.get(i).get("uid")) >= 200) && (Integer.parseInt(Recommanded.appList.get(i).get("uid")) < 300)) {

                if((Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 200) || (Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 201) || (Integer.parseInt(Recommanded.appList.get(i).get("uid")) == 202)){

                        HomeScreen.extraAds.add(Recommanded.appList.get(i));

                }else {

                        if(isFirstAd){
                            bannerApps.add(Recommanded.appList.get(i));
                            isFirstAd=false;
                        }else{
                            ShivratriMessages.items.add(Recommanded.appList.get(i));
                        }
                }

            }
        }
    }

    /**
     * All six lists are cleared first, so a repeated call rebuilds them instead of appending
     * duplicates to entries already shown.
     */
    private void setupRecyclers() {

        try {

            gridAppNames.clear();
            gridImageNames.clear();
            gridUrls.clear();
            listAppNames.clear();
            listImageNames.clear();
            listUrls.clear();

            // nextInt(5) returns 0 to 4, so each item goes to the grid with a 2-in-5 chance and to
            // the list otherwise. Ten items average four grid and six list entries, but the split
            // changes on every call and either section can end up empty.
            for(int i=0;i<ShivratriMessages.items.size();i++){
                Random r = new Random();
                int randomNumber = r.nextInt(5);

                if(randomNumber==0||randomNumber==1){
                    gridAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    gridImageNames.add(ShivratriMessages.items.get(i).get("name"));
                    gridUrls.add(ShivratriMessages.items.get(i).get("url"));
                }else{
                    listAppNames.add(ShivratriMessages.items.get(i).get("appname"));
                    listImageNames.add(ShivratriMessages.items.get(i).get("name"));
                    listUrls.add(ShivratriMessages.items.get(i).get("url"));
                }
            }

            // - banner ad

            try{
                // Throws IndexOutOfBoundsException when no uid fell in 203 to 299. The inner catch
                // then skips the banner text and click handler, while the grid and list are still
                // built.
                String image = RecommendedFragment8.bannerApps.get(0).get("name");
                String appName = RecommendedFragment8.bannerApps.get(0).get("appname");
                final String url = RecommendedFragment8.bannerApps.get(0).get("url");
                ImageView bannerImageView = RecommendedFragment8.this.bannerImage;
                final ImageLoader imageLoader1 = ImageLoader.getInstance();
                // Every banner callback only defers to the superclass, so the banner has no
                // spinner handling.
                imageLoader1.displayImage(Recommanded.imageBaseUrl + image, bannerImageView, displayOptions,
                        new SimpleImageLoadingListener() {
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
                                super.onLoadingFailed(imageUri,view,failReason);
                            }

                            @Override
                            public final void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                            }
                        });


                bannerName.setText(appName);

                bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(url);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The opened page keeps no history entry and starts as a new document in
                        // its own task, separate from this app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        // The retry drops the flags and goes through the chooser, which also copes
                        // with no app to open the link.
                        try {
                            RecommendedFragment8.this.startActivity(intent);
                        } catch (ActivityNotFoundException e3) {
                            RecommendedFragment8.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
                        }


                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            // Rows fill three cells across, so seven grid entries take three rows, with one cell
            // in the last.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
            gridRecycler.setHasFixedSize(true);
            gridRecycler.setLayoutManager(layoutManager);
            // The adapter gets gridImageNames itself, not a copy, so its item count is that list's
            // size.
            GridAdapter mAdapter = new GridAdapter(getActivity(),gridImageNames);
            gridRecycler.setAdapter(mAdapter);

            // A one-column grid lays the entries out as a plain vertical list.
            GridLayoutManager layoutManage = new GridLayoutManager(getActivity(), 1);
            listRecycler.setHasFixedSize(true);
            listRecycler.setLayoutManager(layoutManage);
            ListAdapter listAdapter = new ListAdapter(getActivity(),listImageNames);
            listRecycler.setAdapter(listAdapter);

        } catch (Exception e) {
            // Any other failure during the dealing or adapter setup is printed, and the steps
            // after it in this method are skipped.
            e.printStackTrace();
        }

    }

    /**
     * Binds grid cells by position. The list passed in only sets the item count, while the text
     * and image come from the fragment's gridAppNames and gridImageNames.
     */
    public final class GridAdapter extends RecyclerView.Adapter<GridAdHolder> {

        ArrayList<String> items = new ArrayList<>();
        private Context context;

        public GridAdapter(Context context, ArrayList<String> items){
            this.context = context;
            // Keeps the caller's list reference in place of the empty list created by the field
            // initializer.
            this.items=items;
        }

        @Override
        public GridAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so each new cell is wrapped in a fresh GridAdHolder that
            // sizes its own views.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            GridAdHolder rcv = new GridAdHolder(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(final GridAdHolder holder, final int position) {

            // Works only because gridAppNames and gridImageNames have the same length and order as
            // the counted list.
            holder.gridAppName.setText(gridAppNames.get(position));

            // The image URL is Recommanded.imageBaseUrl joined with the entry's "name" value. The
            // onLoadingFailed and onLoadingCancelled show the spinner, and the other two callbacks hide it.
            ImageLoader.getInstance()
                    .displayImage(Recommanded.imageBaseUrl + gridImageNames.get(position), holder.gridImage,
                            displayOptions, new SimpleImageLoadingListener() {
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

        @Override
        public int getItemCount() {
            // Equals gridImageNames.size(), because that same list is held here.
            return this.items.size();
        }
    }

    /**
     * Counterpart of GridAdapter for the list section, using the listview_item_ads layout and the
     * fragment's list-prefixed lists.
     */
    public final class ListAdapter extends RecyclerView.Adapter<ListAdHolder> {

        ArrayList<String> items = new ArrayList<>();
        private Context context;

        public ListAdapter(Context context, ArrayList<String> items){
            this.context = context;
            this.items=items;
        }

        @Override
        public ListAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_ads, null);
            ListAdHolder rcv = new ListAdHolder(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(final ListAdHolder holder, final int position) {

            // Relies on listAppNames staying aligned with listImageNames, the list that sets the
            // count.
            holder.listAppName.setText(listAppNames.get(position));

            // Builds the URL from the image base and spins the progress bar the same way as the
            // grid cells.
            ImageLoader.getInstance()
                    .displayImage(Recommanded.imageBaseUrl + listImageNames.get(position),
                            holder.listImage,
                            displayOptions, new SimpleImageLoadingListener() {
                                @Override
                                public final void onLoadingStarted(String imageUri, View view) {
                                    super.onLoadingStarted(imageUri, view);
                                    holder.listProgressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    holder.listProgressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    holder.listProgressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public final void onLoadingCancelled(String imageUri, View view) {
                                    super.onLoadingCancelled(imageUri, view);
                                    holder.listProgressBar.setVisibility(View.VISIBLE);
                                }
                            });

        }



        @Override
        public int getItemCount() {
            // Equals listImageNames.size(), because that same list is held here.
            return this.items.size();
        }
    }

    /**
     * Sizes one grid cell's views once, when the holder is created, and opens the entry's URL when
     * the cell is tapped.
     */
    public final class GridAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView gridImage;
        TextView gridAppName;
        TextView installButton;
        CardView gridCard;
        final ProgressBar progressBar;
        public GridAdHolder(View itemView) {
            super(itemView);
            // The whole cell, not just the install label, handles the tap.
            itemView.setOnClickListener(this);

            gridImage= (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            gridAppName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            gridCard = (CardView) itemView.findViewById(R.id.card_view_ads_item);
            installButton = (TextView) itemView.findViewById(R.id.install);

            // A selected TextView is what lets marquee ellipsizing scroll, if the layout turns it
            // on.
            gridAppName.setSelected(true);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_view_ads);

            // Sizes are scaled from a 720 px wide reference layout
            FrameLayout.LayoutParams parms =  (FrameLayout.LayoutParams)gridCard.getLayoutParams();
            // Integer maths in pixels. With a width of 1080, the card is 308 by 375, the image is
            // 180 square, the name text is 30, the install label is 225 by 82 (82.5 truncated) and
            // its text is 36.
            parms.width=(int) (InterstitialAdManager.screenWidth/3.5);
            parms.height=InterstitialAdManager.screenWidth*250/720;

            LinearLayout.LayoutParams parms2 =  (LinearLayout.LayoutParams)gridImage.getLayoutParams();
            parms2.width=InterstitialAdManager.screenWidth/6;
            parms2.height=InterstitialAdManager.screenWidth/6;

            gridAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX,InterstitialAdManager.screenWidth*20/720);


            LinearLayout.LayoutParams installParam = (LinearLayout.LayoutParams)installButton.getLayoutParams();
            installParam.width=InterstitialAdManager.screenWidth*150/720;
            installParam.height=InterstitialAdManager.screenWidth*55/720;


            installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,InterstitialAdManager.screenWidth*24/720);


        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes gridUrls, the list filled alongside the names shown in
            // this cell.
            final int pos = getAdapterPosition();
            final String url = gridUrls.get(pos);
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Same flags and chooser fallback as the banner card.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                RecommendedFragment8.this.startActivity(intent);
            } catch (ActivityNotFoundException e3) {
                RecommendedFragment8.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }

        }
    }

    /**
     * Sizes one list row's views when the holder is created and opens the row's URL when the row
     * is tapped.
     */
    public final class ListAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView listImage;
        TextView listAppName;
        TextView listInstallButton;
        CardView listCard;
        final ProgressBar listProgressBar;

        public ListAdHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            listImage= (ImageView) itemView.findViewById(R.id.android_listsview_image_ads);
            listAppName = (TextView) itemView.findViewById(R.id.appname_listview_ads);
            listAppName.setSelected(true);
            listInstallButton = (TextView) itemView.findViewById(R.id.install);
            listCard = (CardView) itemView.findViewById(R.id.card_view_ads_item_listview);
            listProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_view_adsList);


            // With a width of 1080, the row is 210 high, the image is 216 by 195, the install
            // label is 270 by 108, the name is 432 wide and the text sizes are 45 and 42.
            FrameLayout.LayoutParams parms =  (FrameLayout.LayoutParams)listCard.getLayoutParams();
            parms.height=InterstitialAdManager.screenWidth*140/720;

            LinearLayout.LayoutParams parms2 =  (LinearLayout.LayoutParams)listImage.getLayoutParams();
            parms2.width=InterstitialAdManager.screenWidth/5;
            parms2.height=InterstitialAdManager.screenWidth*130/720;

            LinearLayout.LayoutParams installParam = (LinearLayout.LayoutParams)listInstallButton.getLayoutParams();
            installParam.width=InterstitialAdManager.screenWidth/4;
            installParam.height=InterstitialAdManager.screenWidth/10;

            LinearLayout.LayoutParams appnameParam = (LinearLayout.LayoutParams)listAppName.getLayoutParams();
            appnameParam.width=(int) (InterstitialAdManager.screenWidth/2.5);

            listAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX,InterstitialAdManager.screenWidth*30/720);
            listInstallButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,InterstitialAdManager.screenWidth*28/720);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            // Reads listUrls at the adapter position, the list filled alongside listAppNames and
            // listImageNames.
            final String url = listUrls.get(pos);
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                // If no activity handles the link, the catch retries through a chooser without the
                // extra flags.
                RecommendedFragment8.this.startActivity(intent);
            } catch (ActivityNotFoundException e3) {
                RecommendedFragment8.this.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            }
        }
    }
}
