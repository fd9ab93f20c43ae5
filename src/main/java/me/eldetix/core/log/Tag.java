package me.eldetix.core.log;

public class Tag {

    /**
     * Shared log tag, used when a REST date fails to parse.
     */
    public static final String QFER = "Qfer";

}
