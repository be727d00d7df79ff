package com.app.applist.fragment;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Declares TypeToken with the type argument HashMap<String, Object> and adds nothing else.
 */
public final class MapTypeToken extends TypeToken<HashMap<String, Object>> {
}
