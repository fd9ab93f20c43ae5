package me.eldetix.core.log;

public class Tag {

    /**
     * Shared log tag.
     */
    public static final String QFER = "Qfer";

}
