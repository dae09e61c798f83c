/*
 * The four bottom-bar tabs, used to mark both the selected tab and the source tab.
 */
package net.jalrirel.zenvafen.core;

public enum TabType {
    Feeds,
    Notifications,
    ChatRooms,
    Profile
}
