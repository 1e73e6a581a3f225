// Replacement for the sector menu's listener (library not served). Index 0 is the main button;
// the fan items are 1..n.
package com.rance.library;

public interface ButtonEventListener {
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
