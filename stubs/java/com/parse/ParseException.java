// Stand-in for Parse (an analytics and sign-in service). Not the real library.
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
