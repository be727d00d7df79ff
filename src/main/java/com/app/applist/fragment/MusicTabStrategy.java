package com.app.applist.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class MusicTabStrategy extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
