/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview), which no registry here
 * serves: only the divider-type setting the app passes to a picker builder.
 */
package com.contrarywind.view;

public class WheelView {

    public enum DividerType {
        FILL
    }
}
