// Stand-in for the SlidingRootNav library's SlidingRootNav: the handle of a side menu put beside the screen's content.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    void openMenu();

    void closeMenu();
}
