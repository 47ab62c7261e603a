/*
 * Lists a module's videos from the "Videos" array of the raw JSON resource Helper chooses for the
 * intent's "module" extra, which also sets the toolbar title. Each card shows an image resolved by
 * drawable name, a title, an uploader and a published text. The whole card, rather than a button,
 * reacts to taps. A tap shows the single interstitial loaded in onCreate and opens the video link
 * once it closes, or opens the link at once if the ad is not ready. A banner ad loads with the
 * screen.
 */
package com.example.mibabez;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideosActivity extends AppCompatActivity
{
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        final String moduleName = getIntent().getStringExtra("module");
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Vidéos de " + Helper.getTitle(moduleName));
        setSupportActionBar(toolbar);

        // Ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // JSON
        InputStream raw = getResources().openRawResource(Helper.getResource(moduleName));
        try
        {
            String json = IOUtils.toString(raw);
            JSONObject reader = new JSONObject(json);
            // A missing "Videos" key throws straight into the catch, so the list stays empty.
            JSONArray jsonArray = reader.getJSONArray("Videos");

            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Drawable name of the image, resolved through Helper.getDrawable below.
                final String Image = jsonArray.getJSONObject(i).getString("Image");
                final String Title = jsonArray.getJSONObject(i).getString("Title");
                final String Uploader = jsonArray.getJSONObject(i).getString("Uploader");
                // Shown as plain text; no date parsing happens here.
                final String Published = jsonArray.getJSONObject(i).getString("Published");
                final String Link = jsonArray.getJSONObject(i).getString("Link");

                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.card_video, findViewById(R.id.VideosList), false);

                // An unknown name resolves to id 0, and setBackgroundResource(0) leaves the image
                // without a background instead of failing.
                viewGroup.findViewById(R.id.SrcImage).setBackgroundResource(Helper.getDrawable(this, getResources(), Image));
                ((TextView) viewGroup.findViewById(R.id.TitleText)).setText(Title);
                ((TextView) viewGroup.findViewById(R.id.UploaderText)).setText(Uploader);
                ((TextView) viewGroup.findViewById(R.id.PublishedText)).setText(Published);

                // Unlike the other section screens, the listener sits on the card itself, so a tap
                // anywhere on it opens the video.
                viewGroup.setOnClickListener(new View.OnClickListener()
                {
                    // The ad listener is swapped on each click, so onAdClosed opens the link of
                    // the last tapped card.
                    @Override
                    public void onClick(View view)
                    {
                        // AdListener for loading and closing ad
                        mInterstitialAd.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdFailedToLoad(int errorCode)
                            {
                                // Only a click made while the ad was loading gets here, and that
                                // click has already opened the link.
                            }

                            @Override
                            public void onAdClosed()
                            {
                                startActivity(Helper.BrowserOpenLink(Link));
                            }
                        });

                        // Without a loaded ad the link opens right away and nothing waits for the
                        // ad.
                        if (mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                        else
                            startActivity(Helper.BrowserOpenLink(Link));
                    }
                });
                ((ViewGroup) findViewById(R.id.VideosList)).addView(viewGroup);

            }
        } catch (Exception e)
        {
            // Only logged; a malformed entry stops the loop with earlier cards kept.
            e.printStackTrace();
        } finally
        {
            // Releases the raw resource stream whether or not parsing threw.
            IOUtils.closeQuietly(raw);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing the activity is the whole up action; true marks it handled.
        finish();
        return true;
    }
}
