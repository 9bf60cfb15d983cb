// Plain stand-in for the Facebook SDK (a sign-in service that can't run here): the token of a
// login. It also keeps the profile fields the login screen's result carried, which
// GraphRequest.newMeRequest answers with.
package com.facebook;

public class AccessToken {

    private final String userId;
    final String name;
    final String email;
    final String gender;
    final String birthday;

    AccessToken(String userId, String name, String email, String gender, String birthday) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.gender = gender;
        this.birthday = birthday;
    }

    public String getUserId() {
        return userId;
    }
}
