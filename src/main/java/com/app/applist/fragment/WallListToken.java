package com.app.applist.fragment;

import ufef1ufecdu630u643.ufeddu628u640u642_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class WallListToken extends ufeddu628u640u642_2<ArrayList<HashMap<String, Object>>> {
}
