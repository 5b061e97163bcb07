/*
 * Static helpers for loading, uploading and saving a WebsiteModel and for filling text, edit and
 * image views, each given a Context. The bodies shown are empty, so every call returns at once
 * without touching its arguments, and loadWebsite never invokes its callback.
 */
package com.obtalix.sonicapp.Controller;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.sonicapp.Interfaces.CallBack;
import com.obtalix.sonicapp.Website.WebsiteModel;

public class WebSiteUtils {

    public static void loadWebsite(final Context context, final CallBack<WebsiteModel> callBack){

    }


    public static void uploadWebsite(Context context, final WebsiteModel websiteModel){

    }


    public static void saveWebsite(final Context context, final ImageView save){

    }

    public static void setTextView(final Context context, final TextView textView){

    }

    public static void setEditView(final Context context, final EditText editView, final Object target){

    }

    public static void setImageView(final Context context, final ImageView imageView){

    }

}
