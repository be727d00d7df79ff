package com.app.applist.fragment;

import java.util.HashMap;

import typeinfo.TypeHolder;

/**
 * Declares TypeHolder with the type argument HashMap<String, Object> and adds nothing else.
 */
public final class MapTypeToken5 extends TypeHolder<HashMap<String, Object>> {
}
