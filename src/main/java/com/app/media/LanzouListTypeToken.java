/*
 * Gson type token capturing ArrayList<HashMap<String, Object>> for parsing JSON arrays of objects.
 */
package com.app.media;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class LanzouListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
