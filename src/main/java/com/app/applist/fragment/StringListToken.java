/*
 * Gson type token for reading a JSON list of strings.
 */
package com.app.applist.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringListToken extends TypeToken<ArrayList<String>> {
}
