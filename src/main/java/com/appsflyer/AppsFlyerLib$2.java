/*
 * Callback that merges the attribution entries it receives into the params map it was built with,
 * passes that map as JSON text under the key "deeplinkAttribution" to AppsFlyerLib.access$28400,
 * then hands the map to AppsFlyerLib.access$30800. ॱ takes an error text, does the same JSON step
 * only when AppsFlyerLib.ˋॱ is set, and then reports the error to it.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$2 implements p.b {
  private AppsFlyerLib appsFlyerLib;
  private Map params;
  private WeakReference contextRef;

  AppsFlyerLib$2(AppsFlyerLib lib, Map map, WeakReference reference) {
    this.appsFlyerLib = lib;
    this.params = map;
    this.contextRef = reference;
  }

  /**
   * params is changed in place, and an incoming key overwrites any entry already under that key.
   */
  public final void ˊ(Map<String, String> attribution) {
    Iterator keys = attribution.keySet().iterator();

    while(keys.hasNext()) {
      String key = (String)keys.next();
      this.params.put(key, attribution.get(key));
    }

    this.storeAttribution(this.params);
    AppsFlyerLib.access$30800(this.params);
  }

  public final void ॱ(String error) {
    // When ˋॱ is null, nothing is stored and the error is dropped.
    if (AppsFlyerLib.ˋॱ != null) {
      this.storeAttribution(this.params);
      AppsFlyerLib.ˋॱ.onAttributionFailure(error);
    }

  }

  private void storeAttribution(Map<String, String> variantMap) {
    // The context is held weakly, so once it has been collected the JSON step is skipped without
    // error.
    if (this.contextRef.get() != null) {
      String json = (new JSONObject(variantMap)).toString();
      AppsFlyerLib.access$28400((Context)this.contextRef.get(), "deeplinkAttribution", json);
    }

  }
}
