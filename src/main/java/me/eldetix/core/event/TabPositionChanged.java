/*
 * Event carrying the page position that TabActivity should show and record.
 */
package me.eldetix.core.event;

public class TabPositionChanged {

    private final int position;

    public TabPositionChanged(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
