// Replacement for the two-page container's behavior (library not served): only its page-change
// callback is used.
package com.ysnows.page;

public class PageBehavior {
    public interface OnPageChanged {
        void toTop();

        void toBottom();
    }
}
