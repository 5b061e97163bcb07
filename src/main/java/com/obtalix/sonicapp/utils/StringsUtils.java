/*
 * Keeps one process-wide map from string resource names to display text. initStrings fills it from
 * the app's string resources and then lays the name/text pairs from a private JSON file over them.
 * updateStrings fetches fresh pairs from the server, saves the raw reply to that file for the next
 * initStrings, and merges the pairs into the live map. setStringsForAllChildren fills tagged views
 * by using each tag as the lookup key, and getString formats the text it finds. initStrings clears
 * the map, so it has to run before any lookup.
 */
package com.obtalix.sonicapp.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.Retrofit.ApiClientRetrofit;
import com.obtalix.sonicapp.Retrofit.ApiInterfaceRetrofit;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class StringsUtils {


    /**
     * Live lookup table keyed by resource field name. initStrings and updateStrings write to it,
     * while setStringsForAllChildren and getString read from it.
     */
    private static final HashMap<String, String> stringsHashMap = new HashMap<>();
    private static final HashMap<String, String> stringsHashMap_HE = new HashMap<>();
    private static final HashMap<String, String> stringsHashMap_AR = new HashMap<>();


    public static void initStrings(Context context) {

        // Clearing first drops every entry, including any downloaded text that is no longer in the
        // saved file.
        stringsHashMap.clear();
        for (Field f : R.string.class.getDeclaredFields()) {

            Log.i("StringUpdates", f.getName());
            // Only static, non-private int fields hold resource ids, so any other field is
            // skipped.
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isPrivate(f.getModifiers()) && f.getType().equals(int.class)) {

                try {
                    // If this lookup fails, the exception is swallowed and that name is simply
                    // left out of the map.
                    stringsHashMap.put(f.getName(), context.getString(f.getInt(null)));
                    Log.i("StringUpdates", "-------> " + context.getString(f.getInt(null)));
                } catch (Exception e) {
                }
            }
        }

        // When the file is missing or unreadable this returns "{}", which parses to an empty map
        // and adds nothing.
        String stringUpdates = readFromFile(context, "string_updates.txt");

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = gson.fromJson(stringUpdates, type);

        // Runs after the resource pass, so downloaded text wins for any name that also exists as a
        // resource. An empty file or a JSON null parses to null and adds nothing.
        if (map != null) {
            stringsHashMap.putAll(map);
        }
    }

    /**
     * Returns at once. The map changes only later, when the reply arrives, and callers get no
     * signal when that happens.
     */
    public static void updateStrings(final Context context) {


        ApiInterfaceRetrofit apiInterface = ApiClientRetrofit.getClient().create(ApiInterfaceRetrofit.class);
        Log.v("getTranslitionsUpdates", " id ==> " + MyUser.getInstance().getUserID());

        Call<JsonElement> call = apiInterface.getTranslitionsUpdates("");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                Log.v("getTranslitionsUpdates", "==> " + response.body());

                // Unsuccessful responses carry no body
                if (response.body() == null) {
                    return;
                }

                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = gson.fromJson(response.body(), type);


                // The raw body replaces the whole file. After a restart, only the pairs from this
                // latest reply are laid over the resources.
                writeToFile(context, "string_updates.txt", response.body().toString());

                // Only the live map changes; views already filled keep their old text until
                // setStringsForAllChildren runs again. A JSON null body parses to null and adds
                // nothing.
                if (map != null) {
                    stringsHashMap.putAll(map);
                }
                Log.d("stringsHashMap", "run: " + stringsHashMap);

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failed request is only logged, and both the map and the file stay as they
                // were.
                Log.v("getTranslitionsUpdates", "==> onFailure " + t.toString());
            }
        });
    }

    /**
     * Only descendants of the given view are visited, not the view itself. A tag with no map entry
     * sets the text or hint to null.
     */
    public static void setStringsForAllChildren(final View view) {

        doForAllChildren(view, new ViewRunnable() {
            @Override
            public void run(View child) {

                if (child.getTag() != null) {
                    Log.v("StringUpdates", child.getTag().toString());
                    // EditText is tested before TextView because EditText is a subclass of
                    // TextView, and editable fields get a hint rather than text.
                    if (child instanceof EditText) {
                        ((EditText) child).setHint(stringsHashMap.get(child.getTag().toString()));
                    } else if (child instanceof TextView) {
                        Log.d("stringsHashMap", "run: " + stringsHashMap.get(child.getTag().toString()));
                        ((TextView) child).setText(stringsHashMap.get(child.getTag().toString()));

                    } else if (child instanceof Button) {
                        ((TextView) child).setText(stringsHashMap.get(child.getTag().toString()));
                    } else if (child instanceof CircularProgressButton) {
                        ((TextView) child).setText(stringsHashMap.get(child.getTag().toString()));

                    }
                }
            }
        });

    }

    /**
     * Looks up the text and passes it to String.format. For example, text "Hi %s" with argument
     * "5" gives "Hi 5". A name with no entry is returned as it is, unformatted.
     */
    public static String getString(String name, Object... formatArgs) {

        if (stringsHashMap.get(name) != null) {
            return String.format(stringsHashMap.get(name), formatArgs);
        } else {
            return name;
        }
    }

    public static String getString(String name) {
        if (stringsHashMap.get(name) != null) {
            // Formatting with no arguments still applies format rules: "%%" becomes "%", and text
            // containing a placeholder such as %s throws MissingFormatArgumentException.
            return String.format(stringsHashMap.get(name));
        } else {
            return name;
        }
    }

    /**
     * Walks depth-first and runs the callback on every descendant. A group's own children are
     * handled before the group itself.
     */
    private static void doForAllChildren(final View root, final ViewRunnable runnable) {

        // A root that is not a ViewGroup throws ClassCastException here, and a null root does
        // nothing.
        ViewGroup viewGroup = (ViewGroup) root;
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {

                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    doForAllChildren(child, runnable);
                }

                runnable.run(child);
            }
        }
    }

    /**
     * Writes on a background AsyncTask, so the call returns before the data is on disk.
     * MODE_PRIVATE replaces any earlier content, and a failed write is only logged.
     */
    public static void writeToFile(final Context context, final String file, final String data) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(file, Context.MODE_PRIVATE))) {
                    outputStreamWriter.write(data);
                } catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Returns "{}" when the file is missing or reading fails. Lines are joined without separators,
     * so "a" and "b" on two lines come back as "ab".
     */
    public static String readFromFile(Context context, final String file) {

        String ret = "{}";

        try (InputStream inputStream = context.openFileInput(file)) {

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder sb = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    sb.append(receiveString);
                }

                // Assigned only after the loop completes, so an IOException partway through still
                // leaves "{}".
                ret = sb.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    public class StringUpdate {

        private String key;
        private String value;

        /**
         * @return The key
         */
        public String getKey() {
            return key;
        }

        /**
         * @param key The key
         */
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * @return The value
         */
        public String getValue() {
            return value;
        }

        /**
         * @param value The value
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Callback that doForAllChildren applies to each visited view.
     */
    public interface ViewRunnable {
        void run(View view);
    }
}
