/*
 * Gives Gson the full generic type of a list of string-keyed maps.
 */
package com.app.media;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ArrayListMapTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {

	
}
