package com.app.media;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type for the top-level search response object.
 */
public final class RefreshMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
