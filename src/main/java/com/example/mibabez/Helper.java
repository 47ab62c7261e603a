/*
 * Static lookups shared by the section activities: a module key such as "ana" maps to its display
 * title and its raw JSON resource, image names resolve to drawable ids, and links are wrapped in a
 * view intent.
 */
package com.example.mibabez;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

public class Helper
{
    public static int getDrawable(Context context, Resources resources, String input)
    {
        // getIdentifier returns 0 when no drawable of that name exists in the app's package.
        return resources.getIdentifier(input, "drawable", context.getPackageName());
    }

    public static Intent BrowserOpenLink(String input)
    {
        // ACTION_VIEW lets the system pick an app that handles the parsed URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(input));
    }

    public static String getTitle(String input)
    {
        // A null input throws NullPointerException from the string switch.
        switch (input)
        {
            case "ana":
                return "Analyse";
            case "alg":
                return "Algébre";
            case "algo":
                return "Algorithmique et structure des données";
            case "cri":
                return "CRI";
            case "mp1":
                return "Mecanique du point";
            case "elec":
                return "Electricité";
            case "probastat":
                return "Probablités et statistiques";
            case "progfonc":
                return "Programmation fonctionelle";
            case "structmachine":
                return "Structure des machines";
            default:
                // Unknown keys still yield a title, so the toolbar reads e.g. "Cours de Error".
                return "Error";
        }
    }

    public static int getResource(String input)
    {
        switch (input)
        {
            case "ana":
                return R.raw.ana;
            case "alg":
                return R.raw.alg;
            case "algo":
                return R.raw.algo;
            case "cri":
                return R.raw.cri;
            case "mp1":
                return R.raw.mp1;
            case "elec":
                return R.raw.elec;
            case "probastat":
                return R.raw.probastat;
            case "progfonc":
                return R.raw.progfonc;
            case "structmachine":
                return R.raw.structmachine;
            default:
                // Unknown keys return -1, which the activities pass straight to openRawResource.
                return -1;
        }
    }
}
