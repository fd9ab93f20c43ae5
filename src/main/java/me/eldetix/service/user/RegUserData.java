/*
 * Public, mutable fields that collect the values a registration sends.
 */
package me.eldetix.service.user;

public class RegUserData {
    public String email;
    public String uid;
    public String firstName;
    public String lastName;
    public String inviteUserKey;
    public String password;
}
