/*
 * Carries a new name and an int stly that stays 0 until it is set; both fields are public and also
 * have accessors.
 */
package com.calmeria.employee.user.model.domain;

public class UpdateHead {

    public String newname;
    public int stly = 0;

    public String getNewname() {
        return newname;
    }

    public void setNewname(String newname) {
        this.newname = newname;
    }

    public int getStly() {
        return stly;
    }

    public void setStly(int stly) {
        this.stly = stly;
    }
}
