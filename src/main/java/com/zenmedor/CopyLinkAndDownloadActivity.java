/*
 * Screen where the user pastes or types a user name and downloads that profile picture, with a
 * native ad shown in a container and an interstitial ad offered after a successful download.
 * onCreate sets up the toolbar, starts loading both ads, then wires the clear, paste and download
 * buttons. The download button passes the entered text to a ProfileDownloader, whose shared
 * listener shows a progress dialog and updates its text. The interstitial is loaded ahead of time
 * and shown only after a non-empty file arrives, and both ads are destroyed in onDestroy.
 */
package com.zenmedor;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bitwise.tiktok.dp.downloader.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import app.util.AppUtils;
import app.util.Logger;
import app.util.ProfileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CopyLinkAndDownloadActivity extends BaseActivity {

    public EditText linkEditText;
    public View pasteButton, clearButton, downloadButton;

    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    public FrameLayout adContainer;

    /**
     * One listener instance is shared by every download started from this screen, so its
     * progressDialog field refers to the dialog created by the most recent onStart.
     */
    public ProfileDownloader.DownloadListener downloadListener = new ProfileDownloader.DownloadListener() {

        private AlertDialog progressDialog;

        @Override
        public void onStart() {
            // A plain AlertDialog with only a message serves as the progress display; it cannot be
            // cancelled, so it stays until onSuccess or onError dismisses it.
            progressDialog = new AlertDialog.Builder(getActivity()).create();
            progressDialog.setMessage("Preparing Profile Pic...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The message view exists only after show(), so the lookup comes after it; a missing
            // view or any exception here just leaves the default alignment.
            try {
                TextView message = progressDialog.findViewById(android.R.id.message);
                if(message != null){
                    message.setGravity(Gravity.CENTER);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // When onFinish is called the text resets to 0%, and onProgress then rewrites it, e.g.
            // a value of 45 gives "Downloading Image...(45%)".
            progressDialog.setMessage("Downloading Image...(0%)");
        }

        @Override
        public void onProgress(int progress) {
            progressDialog.setMessage("Downloading Image...("+progress+"%)");
        }

        @Override
        public void onSuccess(File file) {
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // A null or empty file is treated as a failure and gets no interstitial; only a file
            // of at least one byte leads to showInterstitial.
            if(file == null || file.length() <= 0)
            {
                AppUtils.showToast(getApplicationContext(),"Downloading failed try again");
            }
            else {
                AppUtils.showToast(getApplicationContext(),"Profile Pic successfully downloaded");
                showInterstitial();
            }
        }

        @Override
        public void onError(String errorMessage) {
            // The downloader's message is shown as given, and the dialog is closed if it is still
            // visible.
            AppUtils.showToast(getActivity(),errorMessage);
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Looks up the ad container, creates a native ad for the placement ID from resources and
     * starts loading it; rendering happens later in onAdLoaded, and load errors are ignored, so
     * the container stays empty.
     */
    public final void loadNativeAd() {

        adContainer = findView(R.id.layoutAdContainer);

        String placementID = getString(R.string.facebook_native_copy_and_download);
        nativeAd = new NativeAd(getActivity(), placementID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Skips callbacks for any ad other than the current nativeAd, so only the ad held
                // in the field is rendered.
                if(nativeAd == null || nativeAd != ad)
                {
                    return;
                }

                renderNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Builds the ad view from its layout, adds it to the container, fills in the advertiser name,
     * social context, call-to-action and sponsored label, then registers the container with the
     * media and icon views. The parameter shadows the field, and onAdLoaded passes the field
     * itself.
     */
    public final void renderNativeAd(NativeAd nativeAd)
    {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.facebook_ad_landscape_details, adContainer, false);

        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, adView);
        // Index 0 puts the options view first in its container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);

        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is listed as clickable, so the title and label do not
        // open the ad.
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Creates a new interstitial for the after-download placement and starts loading it, replacing
     * whatever instance the field held; the listener only logs load, error and dismissal.
     */
    public final void loadInterstitialAd(){

        String placementID = getString(R.string.facebook_interstitial_after_download);
        interstitialAd = new InterstitialAd(getActivity(), placementID);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Logger.log("MyAds","Ads Loaded Details");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Logger.log("MyAds","Error : "+adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                Logger.log("MyAds","Ads Dismissed");
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only when it is loaded and not invalidated; in every other case it starts a new
     * load instead, so that download shows nothing and a later one may show the ad.
     */
    public final void showInterstitial(){
        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
            if(interstitialAd.isAdInvalidated())
            {
                loadInterstitialAd();
            }
            else {
                interstitialAd.show();
            }
        }
        else loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // Null checks cover ads that were never created.
        if(nativeAd != null) nativeAd.destroy();
        if(interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_link_and_download);


        setupToolbar("Copy Link & Download");
        enableHomeButton();

        loadNativeAd();
        // Loading here lets the first successful download show the interstitial if loading has
        // finished by then; otherwise showInterstitial only starts another load.
        loadInterstitialAd();

        linkEditText = findView(R.id.edtCopyAndDownload);
        pasteButton = findView(R.id.btnPasteCopyAndDownload);
        downloadButton = findView(R.id.btnDownloadVideoCopyAndDownload);

        clearButton = findView(R.id.imgBntClearEditText);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkEditText.setText("");
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
                // Clipboard text replaces the field and the cursor moves to its end, e.g. a
                // 12-character name puts the cursor at index 12; an empty clipboard gives a toast
                // instead.
                String link = AppUtils.getClipboardText(getActivity());
                if(!TextUtils.isEmpty(link))
                {
                    linkEditText.setText(link);
                    Selection.setSelection(linkEditText.getText(), link.length());
                }
                else AppUtils.showToast(getActivity(),"First copy TikTok User Name");
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.hideKeyboard(getActivity());

                String link = linkEditText.getText().toString();

                // The text is passed on unchanged, with no trimming; only an empty field is
                // rejected.
                if(TextUtils.isEmpty(link))
                {
                    AppUtils.showToast(getActivity(), "First copy TikTok User Name");
                }
                else {
                    // Every tap starts a new downloader with the shared listener, and each one
                    // opens its own progress dialog.
                    ProfileDownloader downloader = new ProfileDownloader(link, 10, downloadListener);
                    downloader.start();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_copy_and_download,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The extra menu item runs its AppUtils action and then still reaches BaseActivity's
        // handler, which finishes the activity only for the home button.
        if(item.getItemId() == R.id.menuOpenTiktok)
        {
            AppUtils.openTikTok(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }
}
