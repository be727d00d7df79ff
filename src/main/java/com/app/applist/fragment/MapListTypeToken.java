package com.app.applist.fragment;

import java.util.ArrayList;
import java.util.HashMap;

import typeinfo.TypeHolder;

/**
 * Declares TypeHolder with the type argument ArrayList<HashMap<String, Object>> and adds nothing
 * else.
 */
public final class MapListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {

}
