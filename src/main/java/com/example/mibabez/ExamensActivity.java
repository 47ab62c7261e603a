/*
 * Lists a module's past exams, one card per object in the "Exams" array of the raw JSON resource
 * that Helper picks from the intent's "module" extra. The toolbar title comes from the same key.
 * Each card shows a title and a university, and its download button shares the single interstitial
 * loaded in onCreate. A ready ad is shown and the link opens when it closes, while an ad that is
 * not ready lets the link open directly. A banner ad is requested alongside.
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

public class ExamensActivity extends AppCompatActivity
{
    /**
     * Created and loaded once in onCreate; each button click reuses it and sets its listener.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examens);

        final String moduleName = getIntent().getStringExtra("module");
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Examens de " + Helper.getTitle(moduleName));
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
        // openRawResource sits above this try, so an exception it throws for an unknown module
        // (Helper.getResource gives -1) is not caught by the catch below.
        try
        {
            String json = IOUtils.toString(raw);
            JSONObject reader = new JSONObject(json);
            // Other section screens read their own arrays from this same resource; this one takes
            // only "Exams".
            JSONArray jsonArray = reader.getJSONArray("Exams");

            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < jsonArray.length(); i++)
            {
                // An entry missing Title, University or Link throws JSONException here and stops
                // adding further cards.
                final String Title = jsonArray.getJSONObject(i).getString("Title");
                final String University = jsonArray.getJSONObject(i).getString("University");
                final String Link = jsonArray.getJSONObject(i).getString("Link");

                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.card_exam, findViewById(R.id.ExamsList), false);

                ((TextView) viewGroup.findViewById(R.id.TitleText)).setText(Title);
                ((TextView) viewGroup.findViewById(R.id.UniversityText)).setText(University);

                viewGroup.findViewById(R.id.DownloadButton).setOnClickListener(new View.OnClickListener()
                {
                    // The ad listener is set anew on each click, so onAdClosed opens the link of
                    // the card clicked last.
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

                        // isLoaded is false while the request is pending or after it failed, and
                        // then the link opens at once.
                        if (mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                        else
                            startActivity(Helper.BrowserOpenLink(Link));
                    }
                });
                ((ViewGroup) findViewById(R.id.ExamsList)).addView(viewGroup);
            }
        } catch (Exception e)
        {
            // Any JSON or read error is only logged; the screen stays up with whatever cards were
            // added before it.
            e.printStackTrace();
        } finally
        {
            IOUtils.closeQuietly(raw);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing pops this screen off the back stack; returning true marks the up press
        // handled.
        finish();
        return true;
    }
}
