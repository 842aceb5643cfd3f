package com.brinevia.sdk.pojo;

/**
 * The backend's login ticket; expiry is epoch milliseconds as text.
 */
public class Token {
	private String token;
	private String userId;
	private String expiry;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getExpiry() {
		return expiry;
	}

	@Override
	public String toString() {
		return "Token{token=" + token + ", userId=" + userId + ", expiry=" + expiry + "}";
	}
}
