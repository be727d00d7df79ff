package com.app.media;

import java.util.HashMap;

import reflect.TypeToken;

public final class ShortVideoActivity$2 extends TypeToken<HashMap<String, String>> {

	
}
