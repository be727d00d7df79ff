/*
 * Captures HashMap<String, String> for Gson, which needs a subclass to keep the type argument.
 */
package com.app.media;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {

	
}
