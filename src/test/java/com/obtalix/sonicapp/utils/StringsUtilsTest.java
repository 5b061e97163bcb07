/*
 * Tests how StringsUtils resolves UI text in layers: app resources first, then the cached server
 * strings in string_updates.txt, then a fresh server fetch. It also checks how tagged views are
 * filled. updateStrings fetches the strings and writes them to the cache, initStrings rebuilds the
 * table from resources and cache as a restart would, and getString gives a value or its own name
 * if it has none. The tests wait on the cache file because the fetch finishes asynchronously.
 */
package com.obtalix.sonicapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obtalix.sonicapp.Activities.StepsActivity;
import com.obtalix.sonicapp.AppFlow;
import com.obtalix.sonicapp.R;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StringsUtilsTest {
    /**
     * The Robolectric application that every file and string lookup in these tests uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    private boolean cached(String text) {
        // Waits up to 5000 ms for the cache file to contain the text, since updateStrings writes
        // it after an asynchronous fetch.
        return Host.idleUntil(() -> StringsUtils.readFromFile(app, "string_updates.txt").contains(text), 5000);
    }

    @Test
    public void serverTextShowsOnTheNextScreenAndFromTheCacheAfterARestart() throws Exception {
        Intent steps = AppFlow.startApp();
        // Changes the server's strings after the launcher has already fetched them, so only the
        // explicit update below brings the new text in.
        AppFlow.changeData("strings.json", "log_in_my_webs", "Made one before? Log in");
        StringsUtils.updateStrings(app); // as every start of the app does
        assertTrue(cached("Made one before?"));

        StepsActivity screen = AppFlow.open(steps);
        // The steps screen opened afterwards shows server text both in its sub_title and in the
        // view tagged with the string's name.
        assertEquals("Pick your occupation", ((TextView) screen.findViewById(R.id.sub_title)).getText().toString());
        assertEquals("Made one before? Log in", ((TextView) screen.getWindow().getDecorView().findViewWithTag("log_in_my_webs")).getText().toString());

        StringsUtils.initStrings(app); // a restart reads the resources, then the cache
        assertEquals("Made one before? Log in", StringsUtils.getString("log_in_my_webs"));
    }

    @Test
    public void aNullUpdateIsCachedAndAddsNothingNowOrAtTheNextStart() throws Exception {
        Path data = Files.createTempDirectory("data");
        // The server answers the literal JSON null; the cache then holds "null" and adds no
        // strings, so resource values such as "Edit" stay.
        Files.write(data.resolve("strings.json"), "null".getBytes());
        Host.server().reset(data.toFile());
        try {
            StringsUtils.updateStrings(app);
            assertTrue(Host.idleUntil(() -> StringsUtils.readFromFile(app, "string_updates.txt").equals("null"), 5000));
            StringsUtils.initStrings(app); // the next start reads the cache
            assertEquals("Edit", StringsUtils.getString("edit"));
        } finally {
            // Restores the default data even if an assertion fails, so the other tests see normal
            // strings.
            Host.server().reset();
        }
    }

    @Test
    public void resourceThenCacheThenServerAndTaggedViews() {
        Host.server().reset();
        assertTrue(cached("Pick your occupation")); // the fetch made at the app's start
        // Writes the cache by hand; the wait makes sure the write is complete before initStrings
        // reads it.
        StringsUtils.writeToFile(app, "string_updates.txt", "{\"secondary_title_1\":\"Cached\",\"save\":\"Keep\"}");
        assertTrue(cached("Keep"));

        // Resources give "edit", the cache overrides "save" and "secondary_title_1", and an
        // unknown name comes back as itself.
        StringsUtils.initStrings(app);
        assertEquals("Edit", StringsUtils.getString("edit"));
        assertEquals("Keep", StringsUtils.getString("save"));
        assertEquals("Cached", StringsUtils.getString("secondary_title_1"));
        assertEquals("no_such_name", StringsUtils.getString("no_such_name"));

        // A server update replaces the cached "secondary_title_1" with the server's text; "save"
        // still reads "Keep" afterwards.
        StringsUtils.updateStrings(app);
        assertTrue(Host.idleUntil(() -> !StringsUtils.getString("secondary_title_1").equals("Cached"), 5000));
        assertEquals("Pick your occupation", StringsUtils.getString("secondary_title_1"));
        assertEquals("Keep", StringsUtils.getString("save"));

        LinearLayout root = new LinearLayout(app);
        EditText field = new EditText(app);
        TextView label = new TextView(app);
        field.setTag("prompt_email");
        label.setTag("sign_in");
        root.addView(field);
        root.addView(label);
        // A tagged EditText gets the string as its hint and its text stays empty; a tagged
        // TextView gets it as its text.
        StringsUtils.setStringsForAllChildren(root);
        assertEquals("E-mail", field.getHint().toString());
        assertEquals("", field.getText().toString());
        assertEquals("Sign in", label.getText().toString());
    }
}
