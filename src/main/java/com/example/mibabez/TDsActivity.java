/*
 * Renders the "TDs" entries of one module. The intent's "module" extra picks the toolbar title
 * and, via Helper.getResource, the raw JSON file whose "TDs" array is turned card by card into the
 * list. Each card holds a title, a subtitle and a download button. All buttons share one
 * interstitial requested in onCreate: a tap shows it if loaded and opens the link on close, and
 * otherwise opens the link immediately. A banner ad is loaded beside the list.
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

public class TDsActivity extends AppCompatActivity
{
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tds);

        // An unknown key gives the title "TDs de Error" and -1 as the resource id below.
        final String moduleName = getIntent().getStringExtra("module");
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("TDs de " + Helper.getTitle(moduleName));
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
            // Lessons, exams, books and videos of the module are read from this same resource by
            // the other screens; this one takes the "TDs" array.
            JSONArray jsonArray = reader.getJSONArray("TDs");

            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // An empty array adds no cards, leaving only the toolbar and banner.
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Each field is required; a missing one throws JSONException and the catch below
                // stops the loop at this entry.
                final String Title = jsonArray.getJSONObject(i).getString("Title");
                final String Subtitle = jsonArray.getJSONObject(i).getString("Subtitle");
                final String Link = jsonArray.getJSONObject(i).getString("Link");

                // The card is inflated against the list for its layout params but not attached
                // until addView.
                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.card_td, findViewById(R.id.TDsList), false);

                ((TextView) viewGroup.findViewById(R.id.TitleText)).setText(Title);
                ((TextView) viewGroup.findViewById(R.id.SubtitleText)).setText(Subtitle);
                viewGroup.findViewById(R.id.DownloadButton).setOnClickListener(new View.OnClickListener()
                {
                    // Each click replaces the ad listener, so onAdClosed opens the link of the
                    // last clicked card.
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

                        // An ad not yet loaded, or one that failed, means the page opens
                        // immediately.
                        if (mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                        else
                            startActivity(Helper.BrowserOpenLink(Link));
                    }
                });
                ((ViewGroup) findViewById(R.id.TDsList)).addView(viewGroup);
            }
        } catch (Exception e)
        {
            // Errors are printed to the log and not shown; cards built before the failure remain.
            e.printStackTrace();
        } finally
        {
            IOUtils.closeQuietly(raw);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing returns to the previous screen; true tells the toolbar the up event was
        // handled.
        finish();
        return true;
    }
}
