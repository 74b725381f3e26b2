package com.example.util;

/**
 * Which kind of ad request the user's consent allows. The app asks for no consent, so its requests
 * stay non-personalized.
 */
public class GDPRChecker {
	public enum Request {
		PERSONALIZED, NON_PERSONALIZED
	}

	public static Request getRequest() {
		return Request.NON_PERSONALIZED;
	}
}
