package com.app.media;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives Gson the list-of-maps type for the refreshed folder items.
 */
public final class ArrayListMapTypeToken2 extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
