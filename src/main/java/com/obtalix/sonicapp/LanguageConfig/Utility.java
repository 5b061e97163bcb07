package com.obtalix.sonicapp.LanguageConfig;

import android.content.res.Resources;

import java.lang.reflect.Field;

public class Utility {

	// Hex hash of the Resources implementation object, falling back to the Resources itself
	public static String hexString(Resources mResources) {
		Object mResImpl = getPrivateField("android.content.res.Resources",
				"mResourcesImpl", mResources);
		if (mResImpl == null)
			mResImpl = mResources;
		return "@" + Integer.toHexString(mResImpl.hashCode());
	}

	// Reads a declared field by reflection; returns null on any failure
	public static Object getPrivateField(String className, String objectName,
										  Object obj) {

		Class<?> c;
		Object returnObject = null;
		try {
			c = Class.forName(className);
			Field objectField = c.getDeclaredField(objectName);

			objectField.setAccessible(true);
			returnObject = objectField.get(obj);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return returnObject;
	}

}
