package com.app.media;

import java.util.ArrayList;
import java.util.HashMap;

import reflect.TypeToken;

public final class ArrayListMapTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {

	
}
