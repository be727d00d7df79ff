package com.app.applist.fragment;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Declares TypeToken with the type argument ArrayList<HashMap<String, Object>> and adds nothing
 * else.
 */
public final class MapListTypeToken2 extends TypeToken<ArrayList<HashMap<String, Object>>> {

}
