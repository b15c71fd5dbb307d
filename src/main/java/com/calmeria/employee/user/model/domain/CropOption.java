/*
 * Bare holder that pairs a display title and icon with an Intent, using only public fields.
 */
package com.calmeria.employee.user.model.domain;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption{

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
