/*
 * Builds the lesson list for one module. The "module" extra from the launching intent selects both
 * the toolbar title and the raw JSON resource through Helper. Each object in that file's "Lessons"
 * array is inflated into a card and appended to the list. A banner ad loads immediately, and one
 * interstitial is requested in onCreate and shared by every card's button. A tap shows that
 * interstitial if it is ready and opens the entry's link once the ad closes; otherwise the link
 * opens in the browser at once.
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

public class CoursActivity extends AppCompatActivity
{
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cours);

        // Null when the intent carries no "module" extra, and Helper.getTitle then throws from its
        // string switch before any card is built.
        final String moduleName = getIntent().getStringExtra("module");
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Cours de " + Helper.getTitle(moduleName));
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
            // The same module resource feeds every section screen, each reading its own array; a
            // missing "Lessons" key throws into the catch and leaves the list empty.
            JSONArray jsonArray = reader.getJSONArray("Lessons");

            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < jsonArray.length(); i++)
            {
                // getString throws when an entry lacks a field, which ends the loop; cards for
                // earlier entries remain.
                final String Title = jsonArray.getJSONObject(i).getString("Title");
                final String Subtitle = jsonArray.getJSONObject(i).getString("Subtitle");
                final String Link = jsonArray.getJSONObject(i).getString("Link");

                // Giving the list as parent with attachToRoot false applies its layout params
                // without attaching; addView below attaches the card.
                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.card_cours, findViewById(R.id.CoursList), false);

                ((TextView) viewGroup.findViewById(R.id.TitleText)).setText(Title);
                ((TextView) viewGroup.findViewById(R.id.SubtitleText)).setText(Subtitle);
                viewGroup.findViewById(R.id.DownloadButton).setOnClickListener(new View.OnClickListener()
                {
                    // The ad listener is replaced on every click, so onAdClosed opens the link
                    // of the card clicked last.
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

                        // If the ad is still loading or failed to load, the link opens now and
                        // this tap shows no ad.
                        if (mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                        else
                            startActivity(Helper.BrowserOpenLink(Link));
                    }
                });
                ((ViewGroup) findViewById(R.id.CoursList)).addView(viewGroup);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            IOUtils.closeQuietly(raw);
        }

    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Closing the activity returns to the screen that opened it; true reports the up
        // navigation as handled.
        finish();
        return true;
    }
}
