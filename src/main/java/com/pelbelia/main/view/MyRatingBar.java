/*
 * The constructor fixes five stars, whole-star steps and indicator mode, so the user can't change
 * it; setLevel shows an int score.
 */
package com.pelbelia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

//评分：满分五星
public class MyRatingBar extends RatingBar {

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(1);
        setIsIndicator(true);
    }

    public void setLevel(int level) {
        setRating(level);
    }
}
