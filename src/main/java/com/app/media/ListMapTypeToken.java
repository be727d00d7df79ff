package com.app.media;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gson type for a JSON array of objects read as maps.
 */
public final class ListMapTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
