package cc.sylerel.framework.util;

import android.content.Context;

public class ResourcesUtil {
	/** The id of the app's style of that name, 0 when it has none. */
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
}
