// Stand-in for Parse (an analytics and sign-in service): the service is not available here, so
// there is never a current user and log-in and sign-up throw ParseException. Not the real library.
package com.parse;

public class ParseUser {
    private static final String NOT_AVAILABLE = "Parse is not available here";

    private String username;
    private String password;

    public static ParseUser getCurrentUser() {
        return null;
    }

    public static ParseUser logIn(String username, String password) throws ParseException {
        throw new ParseException(NOT_AVAILABLE);
    }

    public void signUp() throws ParseException {
        throw new ParseException(NOT_AVAILABLE);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
