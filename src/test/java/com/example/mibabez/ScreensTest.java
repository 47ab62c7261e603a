/*
 * Drives the launcher and each list screen under Robolectric's simulated Android runtime. open
 * starts MainActivity, clicks one module card's button, checks which screen the recorded intent
 * targets, and then builds that screen from the same intent, so the "module" extra arrives as it
 * would on a real launch. checkCard then asserts the texts of the screen's single card and that
 * tapping it starts a VIEW intent for the expected link. The remaining tests check the launcher's
 * cards, the toolbar titles, the up button and Helper's answers for an unknown key.
 */
package com.example.mibabez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * The order must match the modules string array, because open and the launcher test pick a
     * card by its index here. For example, "structmachine" is index 8.
     */
    static final String[] MODULES = {"ana", "alg", "algo", "cri", "mp1", "elec", "probastat", "progfonc", "structmachine"};

    /** Starts the launcher, taps a module's button and starts the screen it asks for, as Android would. */
    static Activity open(String module, int buttonId, Class<? extends Activity> screen)
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.ModulesList);
        // If the key is absent from MODULES, indexOf gives -1, getChildAt returns null, and this
        // line throws.
        list.getChildAt(Arrays.asList(MODULES).indexOf(module)).findViewById(buttonId).performClick();
        // The shadow records started intents instead of launching them, and this call takes the
        // oldest one off its queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the intent makes getIntent() in the new screen return it, extra included.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Checks that the list holds one card with these texts, and that tapping clickId opens link. */
    static View checkCard(Activity activity, int listId, int clickId, String link, Object... idsAndTexts)
    {
        ViewGroup list = activity.findViewById(listId);
        // With exactly one child required, getChildAt(0) is the only card there is to check.
        assertEquals(1, list.getChildCount());
        View card = list.getChildAt(0);
        // The list's scroller gets room on the screen beside the toolbar and the ad.
        assertTrue(((View) list.getParent()).getHeight() > 0);
        // The varargs alternate an Integer view id and its expected text, so they must come in
        // pairs. An odd count throws on i + 1.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            assertEquals(idsAndTexts[i + 1], ((TextView) card.findViewById((Integer) idsAndTexts[i])).getText().toString());
        (clickId == 0 ? card : card.findViewById(clickId)).performClick();
        // A clickId of 0 means the card itself was tapped instead of a child view, as the videos
        // test does. The intent read here is the one that tap started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        return card;
    }

    /**
     * Reads the title off the toolbar view, so the check covers what is shown on screen.
     */
    static String title(Activity activity)
    {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void launcherShowsEveryModuleAndStartsEachScreenWithItsKey()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.ModulesList);
        assertEquals(MODULES.length, list.getChildCount());
        for (int i = 0; i < MODULES.length; i++)
            assertEquals(Helper.getTitle(MODULES[i]), ((TextView) list.getChildAt(i).findViewById(R.id.TitleText)).getText().toString());

        // These are local copies, not MainActivity.BUTTONS and SCREENS, so a reordering in
        // MainActivity makes this test fail.
        int[] buttons = {R.id.CoursButton, R.id.TDsButton, R.id.ExamensButton, R.id.LivresButton, R.id.VideosButton};
        Class<?>[] screens = {CoursActivity.class, TDsActivity.class, ExamensActivity.class, LivresActivity.class, VideosActivity.class};
        for (int i = 0; i < buttons.length; i++)
        {
            // Child 8 is "structmachine", the last module. Each getNextStartedActivity takes one
            // intent, so each pass sees only its own click's intent.
            list.getChildAt(8).findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("structmachine", intent.getStringExtra("module"));
        }
    }

    @Test
    public void coursShowsTheModulesLessons()
    {
        Activity activity = open("ana", R.id.CoursButton, CoursActivity.class);
        assertEquals("Cours de Analyse", title(activity));
        checkCard(activity, R.id.CoursList, R.id.DownloadButton, "https://example.org/ana/cours1.pdf",
                R.id.TitleText, "Chapitre 1", R.id.SubtitleText, "Introduction : Analyse");
    }

    @Test
    public void tdsShowsTheModulesSheets()
    {
        Activity activity = open("alg", R.id.TDsButton, TDsActivity.class);
        assertEquals("TDs de Algébre", title(activity));
        checkCard(activity, R.id.TDsList, R.id.DownloadButton, "https://example.org/alg/td1.pdf",
                R.id.TitleText, "TD 1", R.id.SubtitleText, "Exercices du chapitre 1");
    }

    @Test
    public void examensShowsTheModulesExams()
    {
        Activity activity = open("algo", R.id.ExamensButton, ExamensActivity.class);
        checkCard(activity, R.id.ExamsList, R.id.DownloadButton, "https://example.org/algo/examen.pdf",
                R.id.TitleText, "Examen final", R.id.UniversityText, "Université");
    }

    @Test
    public void livresShowsTheModulesBooksWithCovers()
    {
        Activity activity = open("cri", R.id.LivresButton, LivresActivity.class);
        assertEquals("Livres de CRI", title(activity));
        View card = checkCard(activity, R.id.BooksList, R.id.DownloadButton, "https://example.org/cri/livre.pdf",
                R.id.TitleText, "CRI", R.id.AuthorText, "Auteur", R.id.EditionText, "1re édition");
        // A non-null background shows that a cover image was set on the card's image view.
        assertNotNull(card.findViewById(R.id.SrcImage).getBackground());
    }

    @Test
    public void videosShowsTheModulesVideosAndTheCardOpensIt()
    {
        Activity activity = open("mp1", R.id.VideosButton, VideosActivity.class);
        // Passing 0 as clickId taps the whole card, because the video card has no download button
        // checked here.
        View card = checkCard(activity, R.id.VideosList, 0, "https://example.org/mp1/video1",
                R.id.TitleText, "Mecanique du point : introduction", R.id.UploaderText, "Chaîne", R.id.PublishedText, "2020");
        assertNotNull(card.findViewById(R.id.SrcImage).getBackground());
    }

    @Test
    public void upClosesTheScreen()
    {
        Activity activity = open("elec", R.id.TDsButton, TDsActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child. Clicking it should make the screen
        // finish itself.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helperAnswersAnUnknownKeyWithErrorAndNoResource()
    {
        // An unknown key gets a separate not-found value from each lookup: "Error" for the title,
        // -1 for the resource and 0 for the drawable id.
        assertEquals("Error", Helper.getTitle("chimie"));
        assertEquals(-1, Helper.getResource("chimie"));
        assertEquals(0, Helper.getDrawable(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getResources(), "chimie"));
    }
}
