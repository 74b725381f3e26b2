package com.example.util;

/**
 * The search that SearchActivity hands on to MainActivity: while ISSEARCH is set, pages highlight
 * SEARCH; with ISSEARCHSINGLE only the pages of the chapter ids in SINGLEIDS do.
 */
public class AdsConstant {
	public static boolean ISSEARCH = false;
	public static boolean ISSEARCHSINGLE = false;
	public static String SEARCH = "";
	public static String[] SINGLEIDS;
}
