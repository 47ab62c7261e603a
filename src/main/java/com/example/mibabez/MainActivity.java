/*
 * Builds the launcher screen from the modules string array. For each key it inflates a card,
 * titles it with Helper.getTitle, and wires each of the card's buttons to start the matching list
 * screen with that key. BUTTONS and SCREENS are read by the same index, so they must keep the same
 * length and order, or a button starts the wrong screen or the loop runs past the shorter array.
 */
package com.example.mibabez;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The launcher: a card per module with a button for each list screen, which it starts with the
 * module's key as the "module" extra.
 */
public class MainActivity extends AppCompatActivity
{
    // A card's buttons and the screens they start, in the same order.
    static final int[] BUTTONS = {R.id.CoursButton, R.id.TDsButton, R.id.ExamensButton, R.id.LivresButton, R.id.VideosButton};
    static final Class<?>[] SCREENS = {CoursActivity.class, TDsActivity.class, ExamensActivity.class, LivresActivity.class, VideosActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup list = findViewById(R.id.ModulesList);

        for (final String module : getResources().getStringArray(R.array.modules))
        {
            // Passing the list as parent with attachToRoot false gives the card the list's layout
            // params. The card is added only at the end, after its buttons are wired.
            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.card_module, list, false);

            ((TextView) viewGroup.findViewById(R.id.TitleText)).setText(Helper.getTitle(module));
            for (int i = 0; i < BUTTONS.length; i++)
            {
                // The loop index is not effectively final, so the screen is copied into a final
                // local. Each anonymous listener then captures its own class.
                final Class<?> screen = SCREENS[i];
                viewGroup.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The module is the enhanced-for loop's final variable, so every listener
                        // on a card sends that card's key, such as "ana" for the first card.
                        startActivity(new Intent(MainActivity.this, screen).putExtra("module", module));
                    }
                });
            }
            list.addView(viewGroup);
        }
    }
}
