/*
 * Immutable value for one tutorial page: its title, description and icon, with Lombok-generated
 * getters and constructor.
 */
package me.eldetix.application.tutorial;

import android.graphics.drawable.Drawable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class TutorialData {
    private final String title;
    private final String description;
    private final Drawable icon;
}
