/*
 * Shows the books for one module as cards, reading the "Books" array from the raw JSON resource
 * Helper selects for the intent's "module" extra. The toolbar is titled from the same key. Each
 * entry supplies an image name, title, author, edition and link, and the image name is resolved to
 * a drawable at runtime through Helper.getDrawable. Download buttons share one interstitial loaded
 * in onCreate. A tap shows it when ready and opens the link after it closes, or opens the link
 * directly when it is not ready.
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

public class LivresActivity extends AppCompatActivity
{
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livres);

        final String moduleName = getIntent().getStringExtra("module");
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Livres de " + Helper.getTitle(moduleName));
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
            // Reads the whole stream as one string, decoded with the platform default charset,
            // before JSONObject parses it.
            String json = IOUtils.toString(raw);
            JSONObject reader = new JSONObject(json);
            JSONArray jsonArray = reader.getJSONArray("Books");

            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < jsonArray.length(); i++)
            {
                // A drawable resource name, not a path or URL; Helper.getDrawable looks it up in
                // this app's package.
                final String Image = jsonArray.getJSONObject(i).getString("Image");
                final String Title = jsonArray.getJSONObject(i).getString("Title");
                final String Author = jsonArray.getJSONObject(i).getString("Author");
                final String Edition = jsonArray.getJSONObject(i).getString("Edition");
                // Captured by the click listener below, so each card opens its own entry's link.
                final String Link = jsonArray.getJSONObject(i).getString("Link");

                // attachToRoot false: the list only supplies layout params here, and addView at
                // the end of the iteration attaches the card.
                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.card_livre, findViewById(R.id.BooksList), false);

                // If no drawable has that name, getIdentifier yields 0 and
                // setBackgroundResource(0) leaves the image view without a background rather than
                // throwing.
                viewGroup.findViewById(R.id.SrcImage).setBackgroundResource(Helper.getDrawable(this, getResources(), Image));
                ((TextView) viewGroup.findViewById(R.id.TitleText)).setText(Title);
                ((TextView) viewGroup.findViewById(R.id.AuthorText)).setText(Author);
                ((TextView) viewGroup.findViewById(R.id.EditionText)).setText(Edition);

                viewGroup.findViewById(R.id.DownloadButton).setOnClickListener(new View.OnClickListener()
                {
                    // The ad listener is replaced on every click, so onAdClosed opens whichever
                    // card was clicked last.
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

                        // When the interstitial has not finished loading, the book link opens
                        // right away with no ad.
                        if (mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                        else
                            startActivity(Helper.BrowserOpenLink(Link));
                    }
                });
                ((ViewGroup) findViewById(R.id.BooksList)).addView(viewGroup);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closes the raw stream on success and on failure alike, ignoring errors from close.
            IOUtils.closeQuietly(raw);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation just finishes the activity, returning to whichever screen launched it.
        finish();
        return true;
    }
}
