package com.app.media;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives Gson the list-of-maps type for the search results array.
 */
public final class SearchAppListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
